/*
 * Shows one question taken from its arguments. When the button is pressed and the first radio
 * option is checked, it adds the question's weight to one of five static totals in QuizActivity.
 * In every case it then moves the shared pager forward one page. Which total receives the weight
 * depends only on the pager's current page, so the page order set up by the activity decides how
 * questions are grouped.
 */
package com.eldevan.testedegravidez.testes;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.eldevan.testedegravidez.R;
import com.eldevan.testedegravidez.atividades.QuizActivity;

public class PerguntaFragment extends Fragment {

    RadioGroup radioGroup;
    int valor = 0;
    public static final String EXTRA_IDENTIFICADOR = "EXTRA_IDENTIFICADOR";
    public static final String EXTRA_PERGUNTA = "EXTRA_PERGUNTA";
    public static final String EXTRA_VALOR = "EXTRA_VALOR";
    String message = "";

    /**
     * Stores the identifier, question text and weight in the arguments; onCreateView reads only
     * the text and the weight.
     */
    public static PerguntaFragment newInstance(int identificador, String pergunta, int valor) {
        PerguntaFragment frag = new PerguntaFragment();
        Bundle args = new Bundle(3);
        args.putInt(EXTRA_IDENTIFICADOR, identificador);
        args.putString(EXTRA_PERGUNTA, pergunta);
        args.putInt(EXTRA_VALOR, valor);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Arguments are read only when the bundle has entries; otherwise the text stays empty and
        // the weight stays 0.
        if (!getArguments().isEmpty()) {
            message = getArguments().getString(EXTRA_PERGUNTA);
            valor = getArguments().getInt(EXTRA_VALOR);
        }

        View view = inflater.inflate(R.layout.interna_pergunta, container, false);

        radioGroup = view.findViewById(R.id.radiio);

        TextView txt = view.findViewById(R.id.textViewpergunta);
        txt.setText(message);

        Button btn = view.findViewById(R.id.buttonproximo);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final QuizActivity act = (QuizActivity) getActivity();

                if (QuizActivity.pager.getCurrentItem() < act.pageAdapter.getCount()) {

                    int radioSelected = radioGroup.getCheckedRadioButtonId();

                    View r = radioGroup.findViewById(radioSelected);

                    // Only the first option scores; with nothing checked the id is -1, no child
                    // matches, and the page still advances without adding anything.
                    if (radioGroup.indexOfChild(r) == 0) {


                        // Pages 0 to 10 feed valor_q1, 12 to 21 valor_q2, 22 to 32 valor_q3, 34 to
                        // 43 valor_q4 and 45 to 54 valor_q5; an answer on page 11, 33, 44 or 55
                        // and above adds to no total.
                        if (QuizActivity.pager.getCurrentItem() < 11) {

                            QuizActivity.valor_q1 += valor;

                        } else if (QuizActivity.pager.getCurrentItem() > 11 && QuizActivity.pager.getCurrentItem() <= 21) {

                            QuizActivity.valor_q2 += valor;

                        } else if (QuizActivity.pager.getCurrentItem() > 21 && QuizActivity.pager.getCurrentItem() < 33) {

                            QuizActivity.valor_q3 += valor;

                        } else if (QuizActivity.pager.getCurrentItem() > 33 && QuizActivity.pager.getCurrentItem() < 44) {

                            QuizActivity.valor_q4 += valor;

                        } else if (QuizActivity.pager.getCurrentItem() > 44 && QuizActivity.pager.getCurrentItem() < 55) {

                            QuizActivity.valor_q5 += valor;

                        }
                    }
                    QuizActivity.pager.setCurrentItem(QuizActivity.pager.getCurrentItem() + 1);
                }
            }
        });
        return view;
    }
}
