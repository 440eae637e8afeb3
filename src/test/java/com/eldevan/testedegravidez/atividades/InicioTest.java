package com.eldevan.testedegravidez.atividades;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldevan.testedegravidez.R;
import com.eldevan.testedegravidez.pojos.Pojo_News;
import com.eldevan.testedegravidez.util.Database;
import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.TimeZone;

import feedstub.PaginaFeed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InicioTest {
    Context app = RuntimeEnvironment.getApplication();
    PaginaFeed feed;

    @Before
    public void instalaBancoComUmPost() throws Exception {
        Robolectric.setupContentProvider(PicassoProvider.class, "com.eldevan.testedegravidez.com.squareup.picasso");
        assertTrue(new Database(app).checkDB());
        assertFalse(new Database(app).checkDB());
        new Database(app).addCache("2026-12-15T10:00:00+0000", "Post guardado", "null", "pagina_1");
        feed = new PaginaFeed(0);
        feed.publica("pagina", "Post com foto", "http://127.0.0.1:" + feed.porta() + "/foto.png");
        feed.publica("pagina", "Post sem foto", null);
    }

    @After
    public void paraFeed() {
        feed.para();
        TimeZone.setDefault(null);
    }

    @Test
    public void semRedeListaOCacheEntreBannerGrupoERodape() {
        new Database(app).addCache(app.getString(R.string.now), "null", "null", "pagina_2");
        new Database(app).addCache("ontem", "Post antigo", "http://127.0.0.1/foto.png", "pagina_3");
        TimeZone.setDefault(TimeZone.getTimeZone("America/Sao_Paulo"));
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        MainActivity inicio = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertNull(inicio.atualizacao);
        RecyclerView lista = inicio.findViewById(R.id.lista);
        assertEquals(6, lista.getAdapter().getItemCount());
        assertEquals(0, lista.getAdapter().getItemViewType(0));
        assertEquals(1, lista.getAdapter().getItemViewType(1));
        assertEquals(3, lista.getAdapter().getItemViewType(5));
        View post = linha(lista, 2);
        assertEquals("15/12/2026 07:00", texto(post, R.id.titulo));
        assertEquals("Post guardado", texto(post, R.id.descricao));
        assertEquals(View.GONE, post.findViewById(R.id.imageView_post).getVisibility());
        post = linha(lista, 3);
        assertEquals("Agora", texto(post, R.id.titulo));
        assertEquals(View.GONE, post.findViewById(R.id.descricao).getVisibility());
        post = linha(lista, 4);
        assertEquals("ontem", texto(post, R.id.titulo));
        assertEquals(View.VISIBLE, post.findViewById(R.id.imageView_post).getVisibility());
        // um holder reciclado traz a foto de outro post; sem rede ela nao fica
        ((ImageView) post.findViewById(R.id.imageView_post)).setImageResource(R.drawable.teste);
        lista.getAdapter().bindViewHolder(lista.findViewHolderForAdapterPosition(4), 4);
        assertNull(((ImageView) post.findViewById(R.id.imageView_post)).getDrawable());
    }

    @Test
    public void itensNovosEntramAntesDoRodape() {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        MainActivity inicio = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView lista = inicio.findViewById(R.id.lista);
        inicio.adapter.AddItemView(new Pojo_News("ontem", "Novo", "null", "pagina_2", "0"), 3);
        inicio.adapter.AddItemView(new Pojo_News("hoje", "Mais novo", "null", "pagina_3", "0"), 5);

        assertEquals("Novo", texto(linha(lista, 3), R.id.descricao));
        assertEquals("Mais novo", texto(linha(lista, 4), R.id.descricao));
        assertEquals(3, lista.getAdapter().getItemViewType(5));
        assertEquals(6, lista.getAdapter().getItemCount());
    }

    @Test
    public void comRedeOFeedTrocaOCache() throws Exception {
        MainActivity inicio = abre("/pagina/posts?fields=created_time,message,full_picture,id");
        List<Pojo_News> cache = new Database(app).retornaCache();
        assertEquals(2, cache.size());
        assertEquals("Post sem foto", cache.get(0).descricao);
        assertEquals("null", cache.get(0).imagem);
        assertEquals("pagina_2", cache.get(0).url_post);
        assertEquals("http://127.0.0.1:" + feed.porta() + "/foto.png", cache.get(1).imagem);
        RecyclerView lista = inicio.findViewById(R.id.lista);
        assertEquals(5, lista.getAdapter().getItemCount());
        assertEquals("Post sem foto", texto(linha(lista, 2), R.id.descricao));
    }

    @Test
    public void feedQueFalhaMantemOCache() throws Exception {
        MainActivity inicio = abre("/nada");
        assertEquals("Post guardado", new Database(app).retornaCache().get(0).descricao);
        RecyclerView lista = inicio.findViewById(R.id.lista);
        assertEquals(4, lista.getAdapter().getItemCount());
    }

    @Test
    public void toquesAbremOTesteOGrupoAPaginaEOPost() throws Exception {
        MainActivity inicio = abre("/nada");
        RecyclerView lista = inicio.findViewById(R.id.lista);

        linha(lista, 0).findViewById(R.id.imageView_bannerinicio).performClick();
        assertEquals(QuizActivity.class.getName(), proxima(inicio).getComponent().getClassName());
        linha(lista, 1).findViewById(R.id.botao_grupofeed).performClick();
        assertEquals(app.getString(R.string.url_grupo), proxima(inicio).getDataString());
        linha(lista, 3).findViewById(R.id.botao_grupofeed).performClick();
        assertEquals(app.getString(R.string.url_pagina), proxima(inicio).getDataString());
        lista.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.card).performClick();
        Intent post = proxima(inicio);
        assertEquals(Intent.ACTION_VIEW, post.getAction());
        assertEquals(app.getString(R.string.url_site) + "pagina_1", post.getDataString());
    }

    @Test
    public void menuAbreOCalendarioEOReabreQuandoEleVoltaComOk() {
        MainActivity inicio = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(inicio).clickMenuItem(R.id.action_abrecalendario);
        Intent pedido = proxima(inicio);
        assertEquals(Calendario.class.getName(), pedido.getComponent().getClassName());
        assertEquals(0, shadowOf(inicio).getNextStartedActivityForResult().requestCode);

        shadowOf(inicio).receiveResult(pedido, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(inicio).getNextStartedActivity());
        shadowOf(inicio).receiveResult(pedido, Activity.RESULT_OK, null);
        assertEquals(Calendario.class.getName(), proxima(inicio).getComponent().getClassName());
    }

    private MainActivity abre(String caminho) throws InterruptedException {
        app.getSharedPreferences("preferencias", 0).edit().putString("url_feed", "http://127.0.0.1:" + feed.porta() + caminho).commit();
        MainActivity inicio = Robolectric.buildActivity(MainActivity.class).setup().get();
        inicio.atualizacao.join();
        shadowOf(inicio.getMainLooper()).idle();
        return inicio;
    }

    private static View linha(RecyclerView lista, int posicao) {
        lista.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        lista.layout(0, 0, 480, 4000);
        return lista.findViewHolderForAdapterPosition(posicao).itemView;
    }

    private static String texto(View linha, int id) {
        return ((TextView) linha.findViewById(id)).getText().toString();
    }

    private static Intent proxima(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }
}
