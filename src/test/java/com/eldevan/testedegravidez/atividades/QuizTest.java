package com.eldevan.testedegravidez.atividades;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.eldevan.testedegravidez.R;
import com.eldevan.testedegravidez.testes.Intro;
import com.eldevan.testedegravidez.testes.PerguntaFragment;
import com.eldevan.testedegravidez.testes.Resultado;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class QuizTest {

    @Test
    public void abreNaIntroComCincoBlocosEResultados() {
        QuizActivity.valor_q3 = 7;
        QuizActivity quiz = abre();
        assertEquals(56, quiz.pageAdapter.getCount());
        assertEquals(0, QuizActivity.pager.getCurrentItem());
        assertTrue(MainActivity.fList.get(0) instanceof Intro);
        for (int pagina = 1; pagina < 56; pagina++) {
            assertEquals("pagina " + pagina, pagina % 11 == 0, MainActivity.fList.get(pagina) instanceof Resultado);
        }
        assertEquals(0, QuizActivity.valor_q3);
    }

    @Test
    public void introPedeDataEAtrasoAntesDoAviso() {
        QuizActivity quiz = abre();
        View intro = visivel(0);
        intro.findViewById(R.id.buttonproximo).performClick();
        assertEquals(quiz.getString(R.string.informe_data), ShadowToast.getTextOfLatestToast());

        intro.findViewById(R.id.editText).performClick();
        DatePickerDialog data = (DatePickerDialog) ShadowDialog.getLatestDialog();
        data.updateDate(2026, 10, 20);
        data.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("20-11-2026", texto(intro, R.id.editText));
        intro.findViewById(R.id.buttonproximo).performClick();
        assertEquals(quiz.getString(R.string.informe_atraso), ShadowToast.getTextOfLatestToast());

        ((DiscreteSeekBar) intro.findViewById(R.id.seek_duracao)).setProgress(5);
        intro.findViewById(R.id.buttonproximo).performClick();
        AlertDialog cinco = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(quiz.getString(R.string.atraso_medio), ((TextView) cinco.findViewById(android.R.id.message)).getText().toString());
        cinco.dismiss();

        ((DiscreteSeekBar) intro.findViewById(R.id.seek_duracao)).setProgress(2);
        assertEquals("2", texto(intro, R.id.editText_duracao));
        intro.findViewById(R.id.buttonproximo).performClick();
        AlertDialog aviso = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(quiz.getString(R.string.atraso_baixo), ((TextView) aviso.findViewById(android.R.id.message)).getText().toString());
        aviso.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(1, QuizActivity.pager.getCurrentItem());
    }

    @Test
    public void simSomaOValorAoSeuBlocoENaoNada() {
        abre();
        responde(1, 0);
        assertEquals(3, QuizActivity.valor_q1);
        assertEquals(2, QuizActivity.pager.getCurrentItem());
        responde(2, 1);
        assertEquals(3, QuizActivity.valor_q1);
        responde(12, 0);
        assertEquals(3, QuizActivity.valor_q1);
        assertEquals(2, QuizActivity.valor_q2);
        responde(54, 0);
        assertEquals(1, QuizActivity.valor_q5);
    }

    @Test
    public void resultadoMostraAFaixaEMetadeEmEstrelasContandoAUltimaResposta() {
        abre();
        QuizActivity.pager.setCurrentItem(10, false);
        QuizActivity.valor_q1 = 5;
        responde(10, 0);
        assertEquals(11, QuizActivity.pager.getCurrentItem());
        View resultado = visivel(11);
        assertEquals(resultado.getContext().getString(R.string.resultado1_medio), texto(resultado, R.id.textmessage));
        assertEquals(3f, ((RatingBar) resultado.findViewById(R.id.star)).getRating(), 0f);

        QuizActivity.valor_q2 = 11;
        QuizActivity.pager.setCurrentItem(22, false);
        assertEquals(resultado.getContext().getString(R.string.resultado2_alto), texto(visivel(22), R.id.textmessage));
        visivel(22).findViewById(R.id.buttonproximo).performClick();
        assertEquals(23, QuizActivity.pager.getCurrentItem());
    }

    @Test
    public void ultimoResultadoAbreOFinalQueVoltaAoInicio() {
        QuizActivity quiz = abre();
        QuizActivity.pager.setCurrentItem(55, false);
        visivel(55).findViewById(R.id.buttonproximo).performClick();
        ShadowActivity.IntentForResult pedido = shadowOf(quiz).getNextStartedActivityForResult();
        assertEquals(1, pedido.requestCode);
        assertEquals(ResultadoFinal.class.getName(), pedido.intent.getComponent().getClassName());

        QuizActivity.valor_q1 = 17;
        QuizActivity.valor_q5 = 13;
        ResultadoFinal fim = Robolectric.buildActivity(ResultadoFinal.class, pedido.intent).setup().get();
        assertEquals(fim.getString(R.string.final_medio), texto(fim.getWindow().getDecorView(), R.id.textmessage));
        assertEquals(3f, ((RatingBar) fim.findViewById(R.id.star)).getRating(), 0f);
        fim.findViewById(R.id.buttonproximo).performClick();
        assertTrue(fim.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(fim).getResultCode());

        shadowOf(quiz).receiveResult(pedido.intent, Activity.RESULT_OK, null);
        assertTrue(quiz.isFinishing());
    }

    private static QuizActivity abre() {
        return Robolectric.buildActivity(QuizActivity.class).setup().get();
    }

    private static View visivel(int pagina) {
        QuizActivity.pager.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        QuizActivity.pager.layout(0, 0, 480, 800);
        Fragment fragmento = MainActivity.fList.get(pagina);
        return fragmento.getView();
    }

    //Marca a opcao (0 Sim, 1 Nao) da pergunta da pagina atual e aperta o botao
    private static void responde(int pagina, int opcao) {
        QuizActivity.pager.setCurrentItem(pagina, false);
        View pergunta = visivel(pagina);
        assertTrue(MainActivity.fList.get(pagina) instanceof PerguntaFragment);
        ((RadioGroup) pergunta.findViewById(R.id.radiio)).getChildAt(opcao).performClick();
        pergunta.findViewById(R.id.buttonproximo).performClick();
    }

    private static String texto(View vista, int id) {
        return ((TextView) vista.findViewById(id)).getText().toString();
    }
}
