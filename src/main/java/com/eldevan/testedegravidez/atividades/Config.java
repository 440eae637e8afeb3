/*
 * Edits the cycle length and the menstruation-day count kept in the "preferencias"
 * SharedPreferences under duracao_ciclo and dias_menstruacao. Each seek bar starts from the stored
 * value (28 and 5 when unset) and copies its value into the paired EditText; the save action
 * writes the seek bar progress, returns both values as extras with RESULT_OK and finishes. Until
 * duracao_ciclo has been saved once, the back press does nothing and the back image is hidden.
 */
package com.eldevan.testedegravidez.atividades;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.eldevan.testedegravidez.R;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

public class Config extends AppCompatActivity {
    int preferenciadesenha = 2;
    boolean senhasalva = false;
    SharedPreferences preferences;
    DiscreteSeekBar seekduracao, seekdias;
    EditText dias, duracao;

    @Override
    public void onBackPressed() {
        // Back works only once a cycle length is stored, so first-time setup has to end through
        // save.
        if(preferences.contains("duracao_ciclo"))
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.configcicle);
        preferences = getSharedPreferences("preferencias", MODE_PRIVATE);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(null);

        seekdias = findViewById(R.id.seek_dias);
        seekduracao = findViewById(R.id.seek_duracao);
        dias = findViewById(R.id.editText_dias);
        duracao = findViewById(R.id.editText_duracao);
        // These defaults match the ones Calendario uses when it reads the same keys.
        seekdias.setProgress(preferences.getInt("dias_menstruacao",5));
        seekduracao.setProgress(preferences.getInt("duracao_ciclo",28));
        dias.setText(preferences.getInt("dias_menstruacao",5)+"");
        duracao.setText(preferences.getInt("duracao_ciclo",28)+"");


        final ImageView btnVoltar = findViewById(R.id.backimg);
        btnVoltar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clk) {
                finish();
            }
        });



        seekdias.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
            @Override
            public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
                // The EditTexts only show the value; saving reads the seek bars, so text typed
                // into them is not stored.
                dias.setText(value+"");
            }

            @Override
            public void onStartTrackingTouch(DiscreteSeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(DiscreteSeekBar seekBar) {
            }
        });
        seekduracao.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
            @Override
            public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
                duracao.setText(value+"");
            }

            @Override
            public void onStartTrackingTouch(DiscreteSeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(DiscreteSeekBar seekBar) {
            }
        });


        // INVISIBLE hides the back image during first-time setup but keeps its space in the
        // layout.
        if(!preferences.contains("duracao_ciclo"))
            btnVoltar.setVisibility(View.INVISIBLE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.action_salvar:

                // Two separate edits, each applied asynchronously; the same progress values are
                // also put into the result intent below.
                preferences.edit ().putInt("duracao_ciclo", seekduracao.getProgress()).apply();

                preferences.edit ().putInt("dias_menstruacao", seekdias.getProgress()).apply();
                Intent i = new Intent();
                i.putExtra("duracao_ciclo",seekduracao.getProgress());
                i.putExtra("dias_menstruacao",seekdias.getProgress());
                // Calendario handles RESULT_OK for its request codes 0 and 1 by finishing itself
                // with RESULT_OK.
                setResult(RESULT_OK,i);
                finish();


                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.config, menu);
        return super.onCreateOptionsMenu(menu);
    }

}
