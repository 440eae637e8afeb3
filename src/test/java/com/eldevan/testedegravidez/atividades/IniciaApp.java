package com.eldevan.testedegravidez.atividades;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldevan.testedegravidez.R;
import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * Início do app nesta máquina (mvn -q test-compile exec:exec): abre a MainActivity no Robolectric,
 * o seu host aqui, com o feed em -Dfeed, e escreve o texto de cada linha do início.
 */
@RunWith(RobolectricTestRunner.class)
public class IniciaApp {

    public static void main(String[] args) {
        Result resultado = JUnitCore.runClasses(IniciaApp.class);
        for (Failure falha : resultado.getFailures()) {
            System.out.println(falha.getTrace());
        }
        System.exit(resultado.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void mostraInicio() throws Exception {
        Robolectric.setupContentProvider(PicassoProvider.class, "com.eldevan.testedegravidez.com.squareup.picasso");
        RuntimeEnvironment.getApplication().getSharedPreferences("preferencias", 0).edit()
                .putString("url_feed", System.getProperty("feed")).commit();
        MainActivity inicio = Robolectric.buildActivity(MainActivity.class).setup().get();
        if (inicio.atualizacao != null) {
            inicio.atualizacao.join();
        }
        shadowOf(inicio.getMainLooper()).idle();

        RecyclerView lista = inicio.findViewById(R.id.lista);
        RecyclerView.Adapter adapter = lista.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder linha = adapter.createViewHolder(lista, adapter.getItemViewType(i));
            adapter.bindViewHolder(linha, i);
            StringBuilder textos = new StringBuilder();
            descreve(linha.itemView, textos);
            System.out.println("linha " + i + ":" + textos);
        }
    }

    private static void descreve(View v, StringBuilder textos) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            textos.append(" [").append(((TextView) v).getText()).append(']');
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                descreve(((ViewGroup) v).getChildAt(i), textos);
            }
        } else {
            textos.append(" (").append(v.getContentDescription() != null ? v.getContentDescription() : "imagem").append(')');
        }
    }
}
