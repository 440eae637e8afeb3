package com.eldevan.testedegravidez.atividades;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.widget.ListView;

import com.eldevan.testedegravidez.R;
import com.eldevan.testedegravidez.util.Database;
import com.roomorama.caldroid.CalendarHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Calendar;
import java.util.Date;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CalendarioTest {

    @Test
    public void primeiroUsoPedeOCicloEGuarda() {
        ActivityController<Calendario> cal = Robolectric.buildActivity(Calendario.class).setup();
        Intent pedido = shadowOf(cal.get()).getNextStartedActivityForResult().intent;
        assertEquals(Config.class.getName(), pedido.getComponent().getClassName());

        Config config = Robolectric.buildActivity(Config.class, pedido).setup().get();
        assertEquals(android.view.View.INVISIBLE, config.findViewById(R.id.backimg).getVisibility());
        config.onBackPressed();
        assertFalse(config.isFinishing());

        config.seekdias.setProgress(4);
        config.seekduracao.setProgress(30);
        assertEquals("30", config.duracao.getText().toString());
        shadowOf(config).clickMenuItem(R.id.action_salvar);
        assertTrue(config.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(config).getResultCode());
        assertEquals(30, prefs().getInt("duracao_ciclo", 0));
        assertEquals(4, prefs().getInt("dias_menstruacao", 0));

        shadowOf(cal.get()).receiveResult(pedido, Activity.RESULT_OK, null);
        assertTrue(cal.get().isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(cal.get()).getResultCode());
    }

    @Test
    public void inicioDaMenstruacaoPintaPeriodoEJanelaFertil() {
        Calendario cal = abreComCiclo();
        Date dia = dia(3);
        cal.listener.onLongClickDate(dia, cal.frame);
        escolhe(0);

        assertEquals(cal.getString(R.string.iniciomes), cal.GetNome(dia));
        assertEquals(R.drawable.bloodcon, fundo(cal, dia, 0));
        assertEquals(R.drawable.bloodcon2, fundo(cal, dia, 4));
        assertEquals(0, fundo(cal, dia, 5));
        assertEquals(0, fundo(cal, dia, 10));
        assertEquals(R.drawable.babyboy, fundo(cal, dia, 11));
        assertEquals(R.drawable.babygirl, fundo(cal, dia, 17));
        assertEquals(0, fundo(cal, dia, 18));
    }

    @Test
    public void relacaoEPilulaGuardamEPintamODia() {
        Calendario cal = abreComCiclo();
        cal.listener.onLongClickDate(dia(1), cal.frame);
        escolhe(1);
        cal.listener.onLongClickDate(dia(2), cal.frame);
        escolhe(2);

        assertEquals(cal.getString(R.string.tivere), cal.GetNome(dia(1)));
        assertEquals(cal.getString(R.string.tomeipilura), cal.GetNome(dia(2)));
        assertEquals(R.drawable.hearticon, fundo(cal, dia(1), 0));
        assertEquals(R.drawable.pill_icon, fundo(cal, dia(2), 0));
    }

    @Test
    public void toqueNumDiaRemoveOEvento() {
        Calendario cal = abreComCiclo();
        cal.db.registraEvento(cal.getString(R.string.tivere), dia(1));
        cal.db.registraEvento(cal.getString(R.string.tomeipilura), dia(1));
        cal.db.registraEvento(cal.getString(R.string.iniciomes), dia(5));

        // so sai o evento mostrado, e nao o outro do mesmo dia
        cal.listener.onSelectDate(dia(1), cal.frame);
        escolhe(1);
        assertEquals(cal.getString(R.string.tomeipilura), cal.GetNome(dia(1)));
        cal.listener.onSelectDate(dia(1), cal.frame);
        escolhe(1);
        assertFalse(cal.TemAlgo(dia(1)));
        assertEquals(0, fundo(cal, dia(1), 0));
        assertFalse(cal.isFinishing());

        cal.listener.onSelectDate(dia(5), cal.frame);
        escolhe(1);
        assertFalse(cal.TemAlgo(dia(5)));
        assertTrue(cal.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(cal).getResultCode());
    }

    @Test
    public void reabrirRepintaOsEventosGuardados() {
        Calendario primeiro = abreComCiclo();
        primeiro.db.registraEvento(primeiro.getString(R.string.iniciomes), dia(0));
        primeiro.db.registraEvento(primeiro.getString(R.string.tivere), dia(20));
        primeiro.db.registraEvento(primeiro.getString(R.string.tomeipilura), dia(21));

        Calendario cal = abreComCiclo();
        assertEquals(R.drawable.bloodcon, fundo(cal, dia(0), 0));
        assertEquals(R.drawable.babyboy, fundo(cal, dia(0), 11));
        assertEquals(R.drawable.hearticon, fundo(cal, dia(20), 0));
        assertEquals(R.drawable.pill_icon, fundo(cal, dia(21), 0));
        // um novo inicio nao cabe dentro do periodo de um que ja esta guardado
        cal.listener.onLongClickDate(dia(0), cal.frame);
        assertFalse(((android.view.MenuItem) menu().getAdapter().getItem(0)).isEnabled());
    }

    @Test
    public void menuDoCalendarioAbreOCiclo() {
        Calendario cal = abreComCiclo();
        shadowOf(cal).clickMenuItem(R.id.action_calendario);
        org.robolectric.shadows.ShadowActivity.IntentForResult pedido = shadowOf(cal).getNextStartedActivityForResult();
        assertEquals(0, pedido.requestCode);
        assertEquals(Config.class.getName(), pedido.intent.getComponent().getClassName());
    }

    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("preferencias", 0);
    }

    //O banco e instalado pela MainActivity, que abre o calendario
    private static Calendario abreComCiclo() {
        new Database(RuntimeEnvironment.getApplication()).checkDB();
        prefs().edit().putInt("duracao_ciclo", 28).putInt("dias_menstruacao", 5).commit();
        return Robolectric.buildActivity(Calendario.class).setup().get();
    }

    //Dias deste mes a meia-noite, como o Caldroid os entrega
    private static Date dia(int n) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        c.add(Calendar.DATE, n);
        return c.getTime();
    }

    private static int fundo(Calendario cal, Date dia, int depois) {
        Calendar c = Calendar.getInstance();
        c.setTime(dia);
        c.add(Calendar.DATE, depois);
        Drawable d = cal.calendario.getBackgroundForDateTimeMap().get(CalendarHelper.convertDateToDateTime(c.getTime()));
        return d == null ? 0 : shadowOf(d).getCreatedFromResId();
    }

    //O menu do PopupMenu que o calendario mostrou por ultimo
    private static ListView menu() {
        return (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    private static void escolhe(int posicao) {
        ListView lista = menu();
        lista.performItemClick(lista.getChildAt(posicao), posicao, lista.getAdapter().getItemId(posicao));
    }
}
