package com.eldevan.testedegravidez.atividades;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;

import com.eldevan.testedegravidez.R;

/**
 * O resultado do questionario inteiro: a soma dos cinco blocos, nas faixas do Resultado de um bloco
 * vezes cinco, e um quinto dela em estrelas.
 */
public class ResultadoFinal extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.resultado);

        int total = QuizActivity.valor_q1 + QuizActivity.valor_q2 + QuizActivity.valor_q3
                + QuizActivity.valor_q4 + QuizActivity.valor_q5;
        TextView txtmessage = findViewById(R.id.textmessage);
        if (total > 50) {
            txtmessage.setText(R.string.final_alto);
        } else if (total > 25) {
            txtmessage.setText(R.string.final_medio);
        } else {
            txtmessage.setText(R.string.final_baixo);
        }
        RatingBar star = findViewById(R.id.star);
        star.setRating(total / 10);

        Button voltar = findViewById(R.id.buttonproximo);
        voltar.setText(R.string.voltarinicio);
        voltar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}
