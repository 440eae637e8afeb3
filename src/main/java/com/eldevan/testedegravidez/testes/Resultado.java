/*
 * Shows the verdict for one of five questionnaires. The argument picks which static QuizActivity
 * total to read, a message is chosen from three levels by that total, and a star rating is set
 * from half of it. The totals are read once, when the view is built, so they must already hold the
 * sums added by PerguntaFragment. The button either moves the shared pager on or, at the end,
 * opens ResultadoFinal.
 */
package com.eldevan.testedegravidez.testes;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import com.eldevan.testedegravidez.R;
import com.eldevan.testedegravidez.atividades.MainActivity;
import com.eldevan.testedegravidez.atividades.QuizActivity;
import com.eldevan.testedegravidez.atividades.ResultadoFinal;

public class Resultado extends Fragment {

    public static final String EXTRA_QUESTIONARIO = "EXTRA_QUESTIONARIO";
    TextView txtmessage;
    RatingBar star;
    Button novoquest;
    ProgressBar pb;

    /**
     * Puts the questionnaire number, 0 to 4, into the arguments; any other number leaves the
     * message and rating as the layout defines them, since the switch has no default.
     */
    public static Resultado newInstance(int questionario) {
        Resultado frag = new Resultado();
        Bundle args = new Bundle(1);
        args.putInt(EXTRA_QUESTIONARIO, questionario);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.resultado, container, false);

        final int value = getArguments().getInt(EXTRA_QUESTIONARIO);

        txtmessage = rootView.findViewById(R.id.textmessage);
        star = rootView.findViewById(R.id.star);
        novoquest = rootView.findViewById(R.id.buttonproximo);
        pb = rootView.findViewById(R.id.progressBar2);

        novoquest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Advances while the current page is at most fList.size() - 2; e.g. with 60
                // entries, page 58 moves to 59, and page 59 has the hosting activity start
                // ResultadoFinal for a result with request code 1.
                if (QuizActivity.pager.getCurrentItem() <= MainActivity.fList.size() - 2) {
                    QuizActivity.pager.setCurrentItem(QuizActivity.pager.getCurrentItem() + 1);
                } else {
                    Intent intent = new Intent(getActivity(), ResultadoFinal.class);
                    getActivity().startActivityForResult(intent, 1);
                }
            }
        });

        // Each case applies the same scale to its own total: above 10 is high, above 5 up to 10 is
        // medium, and anything lower is low; e.g. a total of 7 shows the medium text.
        switch (value) {
            case 0:
                if (QuizActivity.valor_q1 > 10) {
                    txtmessage.setText(R.string.resultado1_alto);
                }
                else if (QuizActivity.valor_q1 > 5 && QuizActivity.valor_q1 <= 10) {
                    txtmessage.setText(R.string.resultado1_medio);
                }
                else {
                    txtmessage.setText(R.string.resultado1_baixo);
                }
                // The rating is half the total; e.g. a total of 8 gives a rating of 4, and how
                // much of it shows also depends on the bar's limits in the layout.
                star.setRating(QuizActivity.valor_q1/2);
                break;
            case 1:
                if (QuizActivity.valor_q2 > 10) {
                    txtmessage.setText(R.string.resultado2_alto);
                }
                else if (QuizActivity.valor_q2 > 5 && QuizActivity.valor_q2 <= 10) {
                    txtmessage.setText(R.string.resultado2_medio);
                }
                else {
                    txtmessage.setText(R.string.resultado2_baixo);
                }
                star.setRating(QuizActivity.valor_q2/2);
                break;
            case 2:
                if (QuizActivity.valor_q3 > 10) {
                    txtmessage.setText(R.string.resultado3_alto);
                }
                else if (QuizActivity.valor_q3 > 5 && QuizActivity.valor_q3 <= 10) {
                    txtmessage.setText(R.string.resultado3_medio);
                }
                else {
                    txtmessage.setText(R.string.resultado3_baixo);
                }
                star.setRating(QuizActivity.valor_q3/2);
                break;
            case 3:
                if (QuizActivity.valor_q4 > 10) {
                    txtmessage.setText(R.string.resultado4_alto);
                }
                else if (QuizActivity.valor_q4 > 5 && QuizActivity.valor_q4 <= 10) {
                    txtmessage.setText(R.string.resultado4_medio);
                }
                else {
                    txtmessage.setText(R.string.resultado4_baixo);
                }
                star.setRating(QuizActivity.valor_q4/2);
                break;
            case 4:
                if (QuizActivity.valor_q5 > 10) {
                    txtmessage.setText(R.string.resultado5_alto);
                }
                else if (QuizActivity.valor_q5 > 5 && QuizActivity.valor_q5 <= 10) {
                    txtmessage.setText(R.string.resultado5_medio);
                }
                else {
                    txtmessage.setText(R.string.resultado5_baixo);
                }
                star.setRating(QuizActivity.valor_q5/2);
                break;
        }
        return rootView;
    }
}
