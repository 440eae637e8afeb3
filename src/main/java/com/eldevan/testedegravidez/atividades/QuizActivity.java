package com.eldevan.testedegravidez.atividades;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.eldevan.testedegravidez.R;
import com.eldevan.testedegravidez.testes.Intro;
import com.eldevan.testedegravidez.testes.PerguntaFragment;
import com.eldevan.testedegravidez.testes.Resultado;
import com.eldevan.testedegravidez.util.FileUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * O questionario: a Intro, depois cinco blocos de 10 perguntas, cada um seguido do seu Resultado
 * (paginas 11, 22, 33, 44 e 55).
 */
public class QuizActivity extends AppCompatActivity {

    public static ViewPager pager;
    public static int valor_q1, valor_q2, valor_q3, valor_q4, valor_q5;
    public FragmentPagerAdapter pageAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quiz);
        pager = findViewById(R.id.pager);
        valor_q1 = valor_q2 = valor_q3 = valor_q4 = valor_q5 = 0;

        MainActivity.fList.clear();
        MainActivity.fList.add(Intro.newInstance(null, pager));
        try {
            JSONArray perguntas = new JSONArray(FileUtils.getJson(this, R.raw.perguntas));
            for (int i = 0; i < perguntas.length(); i++) {
                JSONObject pergunta = perguntas.getJSONObject(i);
                MainActivity.fList.add(PerguntaFragment.newInstance(i + 1, pergunta.getString("pergunta"), pergunta.getInt("valor")));
                if (i % 10 == 9) {
                    MainActivity.fList.add(Resultado.newInstance(i / 10));
                }
            }
        } catch (JSONException e) {
            Log.v("Aviso", "Erro ao ler as perguntas " + e.getMessage());
        }

        pageAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return MainActivity.fList.get(position);
            }

            @Override
            public int getCount() {
                return MainActivity.fList.size();
            }

            //O Resultado le o total ao criar a sua vista, feita antes da ultima resposta do bloco:
            //refeita quando a pagina e mostrada, ela conta todas
            @Override
            public int getItemPosition(Object object) {
                return object instanceof Resultado ? POSITION_NONE : POSITION_UNCHANGED;
            }
        };
        pager.setAdapter(pageAdapter);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                pageAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //O resultado final volta com RESULT_OK: o questionario fecha e o inicio aparece
        if (requestCode == 1 && resultCode == RESULT_OK) {
            finish();
        }
    }
}
