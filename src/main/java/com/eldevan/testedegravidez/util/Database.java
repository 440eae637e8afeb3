package com.eldevan.testedegravidez.util;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.eldevan.testedegravidez.pojos.Pojo_News;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Database {

    /**
     * Shared by every instance; each operation opens it and closes it again, so no handle stays
     * open between calls.
     */
    public static SQLiteDatabase BancoDados = null;
    private static final String DATABASE_NAME = "dados.db";

    private Context context;

    public Database(Context context){
        this.context = context;
    }

    //Remove um evento
    public void removeEvento(String nome, Date data){
        // Matches the name and the date's millisecond value, the same values registraEvento stores.
        executaSQL("DELETE FROM calendario WHERE evento = ? AND data = ? ;",
                new Object[]{nome, String.valueOf(data.getTime())});
    }

    //Adiciona o nome do evento e a data (jah convertida para long conforme tipo do campo do banco de dados) no dia selecionado
    public void registraEvento(String nome, Date data){
        // The date is stored as its millisecond value in text form, so removeEvento must match on
        // the same getTime value.
        executaSQL("insert into calendario(evento,data) values (?,?) ",
                new Object[]{nome, String.valueOf(data.getTime())});
    }

    //Adiciona dados no cache
    public void addCache(String DATA, String DESCRICAO, String IMAGEURL, String ID_PUBLICACAO){
        // Values are bound to the ? placeholders in the order given, matching the column list.
        executaSQL("insert into cachefacebook(DATA,DESCRICAO,IMAGEURL,ID_PUBLICACAO) values (?,?,?,?) ",
                new Object[]{DATA, DESCRICAO, IMAGEURL, ID_PUBLICACAO});
    }

    //Deleta todos os dados do banco com o parâmetro tabela
    public void removeCacheDB(String TABELA){
        // TABELA is inserted into the statement as is, so it must be a table name that has an id
        // column; every row with id above zero is removed.
        executaSQL("DELETE FROM "+TABELA+" where id > 0");
    }

    //Retorna os dados salvos no cache facebook em uma lista
    public List<Pojo_News> retornaCache(){

        //Abre o Banco de dados
        abribanco();

        // An empty table gives an empty list, never null.
        List<Pojo_News> lista_news = new ArrayList();

        //Cria um ResultSet ordenando por id
        Cursor resultsets = BancoDados.rawQuery("select * from cachefacebook order by id ASC ", null);

        //Se houver algo no ResultSet
        if (resultsets.moveToFirst())
        {
            //Retornamos para a Activity pai todos os dados
			/*
			resultset.getString(1) = DATA
			resultset.getString(2) = DESCRICAO
			resultset.getString(3) = IMAGEURL
			resultset.getString(4) = ID_PUBLICACAO
			*/
            do{

                // Indexes 1 to 4 assume column 0 is id and that select * returns DATA, DESCRICAO,
                // IMAGEURL and ID_PUBLICACAO in that order; the fifth value is always "0".
                Pojo_News pojo_news = new Pojo_News(
                        resultsets.getString(1),
                        resultsets.getString(2),
                        resultsets.getString(3),
                        resultsets.getString(4),
                        "0");


                lista_news.add(pojo_news);

            } while(resultsets.moveToNext());

        }//Fim do if

        //Fecha o resultsets
        resultsets.close();

        //Fecha o banco de dados
        fechabanco();

        return lista_news;

    }//Fim do retornacache

    //Abre Banco de dados
    public void abribanco() {
        // Create or Open Database
        try {
            // If opening fails, BancoDados keeps its previous value, so the next query or execSQL
            // uses that old handle.
            BancoDados = context.openOrCreateDatabase(DATABASE_NAME,
                    Context.MODE_PRIVATE, null);
        } catch (android.database.SQLException sqlException) {
            Log.v("Avisa", "Erro ao abrir banco" + sqlException.getMessage());
        }
    }//Fim da função

    //Fecha o banco de dados
    public void fechabanco() {
        // Requires a successful abribanco call first, since it closes whatever BancoDados holds.
        BancoDados.close();
    }//Fim da função

    //Verifica a existencia fisica do banco de dados
    //Caso não exista nenhum copia o banco do diretorio assets
    public boolean checkDB() {
        // Returns true only when the file was missing and CopyDB finished without an exception.
        boolean up_banco = false;
        try {
            //Variáveis que guardarão o caminho para o banco e o Nome do banco
            String DB_DIR;
            String DB_PATH;
            //Atribuindo valores ao caminho do banco e o Nome do banco: o mesmo arquivo que
            //openOrCreateDatabase abre para DATABASE_NAME
            DB_PATH = context.getDatabasePath(DATABASE_NAME).getPath();
            DB_DIR = new File(DB_PATH).getParent();

            //Cria o objeto que irá conter o caminho até o banco de dados
            File dir = new File(DB_DIR);
            //Cria o objeto que irá conter o BD no formato File
            File db = new File(DB_PATH);
            //Verifica se existe o caminho, se não existir cria no sistema de arquivos
            if (!dir.exists()){
                dir.mkdirs();
                dir.createNewFile();
            }

            //Se não existir o arquivo BD no sistema de arquivos
            if (!db.exists()) {
                //Chama metodo para copiar do Assets para sistema de arquivos
                CopyDB(DB_PATH, up_banco);
                //retorna true, indicando que copiou o arquivo e o instalou no sistema
                return true;
            }
        } catch (FileNotFoundException f) {
            //Caminho incorreto, não encontra o arquivo
            Log.v("Aviso", "Erro ao carregar FileNotFound" + f.getMessage());
        } catch (IOException i) {
            Log.v("Aviso", "Erro ao carregar IOExption" + i.getMessage());
        }
        //Retornou falso, indicando que o BD já existia ou houve erro
        return false;
    }//Fim da função

    /**
     * Writes the asset with the same name over DB_PATH, 1024 bytes at a time.
     */
    public void CopyDB(String DB_PATH, boolean atualiza) throws IOException {
        //Criamos um arquivo para o caminho do banco de dados indicado
        OutputStream myOutput = new FileOutputStream(DB_PATH);
        byte[] buffer = new byte[1024];
        int length;
        //Abrimos um fluxo de dados do arquivo desejado que deve ser lido
        InputStream myInput = context.getAssets().open(DATABASE_NAME);

        //Enquanto o tamanho lido for maior que zero, não foi alcançado o fim do arquivo
        while ((length = myInput.read(buffer)) > 0) {
            //Grava os dados lidos do diretorio assets/myinput
            myOutput.write(buffer, 0, length);
            //Descarrega o buffer no arquivo de destino
            myOutput.flush();
        }
        //Fecha o arquivo do diretorio assets e seu fluxo de dados
        myInput.close();
        myOutput.flush();
        //Fecha o arquivo do diretorio de destino e seu fluxo de dados
        myOutput.close();
    }//Fim função copiar banco


    /**
     * True if the statement ran, false on SQLException.
     */
    private boolean executaSQL(String s) {
        try {
            abribanco();
            BancoDados.execSQL(s);
        } catch (android.database.SQLException e) {
            return false;
        } finally {
            fechabanco();
        }
        return true;
    }//Fim da função

    //Executa o SQL com os valores passados como parâmetros
    private boolean executaSQL(String s, Object[] args) {
        try {
            abribanco();
            BancoDados.execSQL(s, args);
        } catch (android.database.SQLException e) {
            return false;
        } finally {
            fechabanco();
        }
        return true;
    }//Fim da função

}
