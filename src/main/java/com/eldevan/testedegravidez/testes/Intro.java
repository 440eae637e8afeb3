/*
 * Builds the first quiz page, which collects a date in the ultimamenstruacao field and a day count
 * from the diasatrasada seek bar. Both values are stored in the "preferencias" shared preferences.
 * onCreateView reads the saved values back, so the fields come up filled on later visits, and the
 * seek bar and date picker write each change straight back. On confirmation it shows a message
 * chosen by the day count, and the dialog's continue button moves the static QuizActivity.pager
 * one page forward.
 */
package com.eldevan.testedegravidez.testes;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Toast;

import com.eldevan.testedegravidez.R;
import com.eldevan.testedegravidez.atividades.QuizActivity;

import java.util.Calendar;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

public class Intro extends Fragment {

    private String PREFERENCES = "preferencias";

    /**
     * Holds today's day, zero-based month and year, filled in onCreateView; they feed the hint and
     * the date picker's starting date.
     */
    public int day, month, year;

    private Calendar calendar;

    SharedPreferences preferences;

    Button fazerteste;

    DiscreteSeekBar diasatrasada;

    EditText diasatrasadaedittext, ultimamenstruacao;

    public Intro () {

    }

    public static Intro newInstance (ProgressDialog dialog, ViewPager viewPager) {
        Intro frag = new Intro();
        Bundle args = new Bundle();
        frag.setArguments(args);
        return frag;
    }

    @Override
    public View onCreateView (@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.interna_pergunta_intro, container, false);

        preferences = getActivity().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);

        // Calendar.MONTH is zero-based, so every displayed date adds one to it, turning month
        // index 0 into 1.
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);

        ultimamenstruacao = view.findViewById(R.id.editText);

        diasatrasadaedittext = view.findViewById(R.id.editText_duracao);

        diasatrasada = view.findViewById(R.id.seek_duracao);

        fazerteste = view.findViewById(R.id.buttonproximo);
        fazerteste.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View v) {
                // Checks run in order: first a non-empty date, then a nonzero delay; each failure
                // shows a toast instead of the dialog.
                if (ultimamenstruacao.getText().length() > 0) {
                    if (diasatrasada.getProgress() > 0) {
                        // Progress 1 to 3 gives the low text, 30 or more the high text, and 4 to
                        // 29 the medium text; e.g. 10 fails the first two tests and lands in the
                        // third branch.
                        if (diasatrasada.getProgress() <= 3) { // Texto entre 0 e 3 dias
                            showDialogToAds(getString(R.string.atraso_baixo));

                        } else if (diasatrasada.getProgress() >= 30) {
                            showDialogToAds(getString(R.string.atraso_alto));

                        } else if (diasatrasada.getProgress() > 3) {
                            showDialogToAds(getString(R.string.atraso_medio));
                        }
                    } else {
                        Toast.makeText(getActivity(), R.string.informe_atraso, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getActivity(), R.string.informe_data, Toast.LENGTH_SHORT).show();
                }
            }
        });

        // With no saved date the field stays empty and shows today as a hint in day-month-year
        // form, so the length check in the button handler still fails until a date is picked.
        if (preferences.getString("ultimamenstruacao", null) == null) {
            ultimamenstruacao.setText("");
            ultimamenstruacao.setHint(day + "-" + (month + 1) + "-" + year);
        } else {
            ultimamenstruacao.setText(preferences.getString("ultimamenstruacao", day + "-" + (month + 1) + "-" + year));
        }

        // A saved count over 30 shows as "+30" and sets progress 31; these settings run before the
        // change listener below is attached, so restoring them does not go through it.
        if (preferences.getInt("diasatrasada", 0) > 30) {
            diasatrasadaedittext.setText("+30");
            diasatrasada.setProgress(31);
        } else {
            diasatrasadaedittext.setText("" + preferences.getInt("diasatrasada", 0));
            diasatrasada.setProgress(preferences.getInt("diasatrasada", 0));
        }

        diasatrasada.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
            @Override
            public void onProgressChanged (DiscreteSeekBar seekBar, int value, boolean fromUser) {
                // Mirrors the bar into the text field with the same over-30 rule, and saves the
                // bar's progress on every change so the value survives leaving the page.
                if (value > 30) {
                    diasatrasadaedittext.setText("+30");
                } else {
                    diasatrasadaedittext.setText("" + value);
                }

                preferences.edit().putInt("diasatrasada", diasatrasada.getProgress()).apply();
            }

            @Override
            public void onStartTrackingTouch (DiscreteSeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch (DiscreteSeekBar seekBar) {


            }
        });

        ultimamenstruacao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View v) {
                // The picker opens on today's date, not on the saved one; the chosen date is shown
                // and saved in the same day-month-year form, with the zero-based month raised by
                // one.
                DatePickerDialog dialog = new DatePickerDialog(getActivity(), R.style.DateStyle, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet (DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        ultimamenstruacao.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);
                        preferences.edit().putString("ultimamenstruacao", dayOfMonth + "-" + (monthOfYear + 1) + "-" + year).apply();
                    }
                }, year, month, day);
                dialog.show();
            }
        });

        return view;
    }

    /**
     * Shows the message in a dialog; pressing its positive button advances the shared pager by one
     * page, while closing it any other way leaves the user on this page.
     */
    private void showDialogToAds (String message) {
        new AlertDialog.Builder(getActivity(), R.style.CustomDialogTheme)
                .setMessage(message)
                .setPositiveButton(R.string.continuea, new DialogInterface.OnClickListener() {
                    public void onClick (DialogInterface dialog, int id)
                    {
                         QuizActivity.pager.setCurrentItem(QuizActivity.pager.getCurrentItem() + 1);
                    }

                }).show();
    }
}
