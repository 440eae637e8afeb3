/*
 * Shows a month calendar whose dates are painted from events in the local calendario table, and
 * lets the user add or remove events from popups. onCreate builds the CaldroidFragment and, once
 * cycle settings exist in the "preferencias" SharedPreferences, calls carregareventos to paint
 * every stored event and fill periodo; without settings it opens Config first. A long press adds a
 * period start, a heart-icon event or a pill-icon event and paints it at once, while a tap on a
 * date with an event offers its removal. periodo disables the period-start option for dates near
 * loaded starts, and saved settings or a removed period start end this activity with RESULT_OK.
 */
package com.eldevan.testedegravidez.atividades;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.eldevan.testedegravidez.R;
import com.eldevan.testedegravidez.util.Database;
import com.roomorama.caldroid.CaldroidFragment;
import com.roomorama.caldroid.CaldroidListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class Calendario extends AppCompatActivity {
    CaldroidFragment calendario;
    Database db;
    FrameLayout frame;
    SharedPreferences prefs;
    /**
     * Dates covered by loaded period starts, at millisecond precision, searched by dentroperiodo.
     * Only carregareventos fills it, and nothing clears it.
     */
    List<Date> periodo;
    /**
     * Its callbacks read db, prefs, periodo and calendario, which onCreate sets before the
     * fragment can deliver any date event.
     */
    final CaldroidListener listener = new CaldroidListener() {

        @Override
        public void onSelectDate(final Date date, View view) {

            // Only dates with at least one stored row get a popup, and the match is on the exact
            // millisecond value the fragment passes.
            if (TemAlgo(date)) {

                PopupMenu popup = new PopupMenu(Calendario.this, view);
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

                    @Override
                    public boolean onMenuItemClick(MenuItem item) {

                        // Item 1 is the remove entry; item 0 is the disabled title holding the
                        // event name, and that title decides what is deleted.
                        if (item.getItemId() == 1) {
                            if (popup.getMenu().getItem(0).getTitle().equals(getString(R.string.tiverelacao)) || popup.getMenu().getItem(0).getTitle().equals(getString(R.string.tomeipilura))) {

                                // For single-date events the row is deleted and only this date's
                                // drawable is cleared.
                                db.removeEvento(popup.getMenu().getItem(0).getTitle().toString(), date);
                                calendario.clearBackgroundDrawableForDate(date);
                                calendario.refreshView();


                            }
                            // Removing a period start deletes only this date's row; the menstrual
                            // and fertile dates it painted and its periodo entries stay, and the
                            // activity closes with RESULT_OK instead of repainting.
                            if (popup.getMenu().getItem(0).getTitle().equals(getString(R.string.iniciomes))) {


                                db.removeEvento(popup.getMenu().getItem(0).getTitle().toString(), date);


                                Intent i = new Intent();
                                setResult(RESULT_OK, i);
                                finish();

                            }
                            return true;
                        } else {
                            return false;
                        }
                    }
                });

                // GetNome returns the first matching row's name, so with several events on one
                // date only that first one can be removed from this popup.
                popup.getMenu().add(0, 0, 0, GetNome(date)).setEnabled(false);
                popup.getMenu().add(0, 1, 0, R.string.removerevent);
                popup.show();
            }
        }

        @Override
        public void onLongClickDate(final Date date, View view) {
            PopupMenu popup = new PopupMenu(Calendario.this, view);
            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

                @Override
                public boolean onMenuItemClick(MenuItem item) {

                    // Item 1 is a period start: it stores the event and paints the menstrual days
                    // and fertile window from the selected date as carregareventos does, but
                    // periodo is not extended here.
                    if (item.getItemId() == 1) {


                        db.registraEvento(item.getTitle().toString(), date);

                        // how many days of menstruation to highlight, starting at the selected date
                        int dias = prefs.getInt("dias_menstruacao", 5);
                        // With the default 5 days, the selected date gets bloodcon and the next
                        // four days get bloodcon2; each pass builds a fresh Calendar from the
                        // selected date.
                        for (int i = 0; i < dias; i++) {
                            // Calculate target date
                            Calendar calendar = Calendar.getInstance();
                            calendar.setTime(date); // Using the selected date
                            calendar.add(Calendar.DATE, i); // Adding i days
                            Date targetDate = calendar.getTime();
                            if (i == 0) {
                                calendario.setBackgroundDrawableForDate(ContextCompat.getDrawable(Calendario.this,R.drawable.bloodcon),targetDate);
                            } else
                                calendario.setBackgroundDrawableForDate(ContextCompat.getDrawable(Calendario.this,R.drawable.bloodcon2), targetDate);

                        }


                        // Integer half of the cycle length: 28 gives 14 and 29 also gives 14.
                        int metadetempodeciclo = prefs.getInt("duracao_ciclo", 28)/2;
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(date);
                        // Starts one day early because the loop adds a day before each read. With
                        // 28 the start is date+10, then date+11 to date+14 get babyboy (i 0 to 3)
                        // and date+15 to date+17 get babygirl (i 4 to 6).
                        calendar.add(Calendar.DATE, metadetempodeciclo-4);
                        for (int i = 0; i <=6; i++) {
                            // Calculate target date
                            calendar.add(Calendar.DATE, 1); // Adding 1 day
                            Date targetDate = calendar.getTime();
                            if (i<4) {
                                calendario.setBackgroundDrawableForDate(ContextCompat.getDrawable(getBaseContext(), R.drawable.babyboy), targetDate);
                            }
                            else{
                                calendario.setBackgroundDrawableForDate(ContextCompat.getDrawable(getBaseContext(), R.drawable.babygirl), targetDate);

                            }

                        }

                        // The fragment shows new drawables only after refreshView, so each branch
                        // ends with it.
                        calendario.refreshView();
                    } else if (item.getItemId() == 2) {
                        db.registraEvento(item.getTitle().toString(), date);
                        calendario.setBackgroundDrawableForDate(ContextCompat.getDrawable(Calendario.this,R.drawable.hearticon), date);


                        calendario.refreshView();


                    } else if (item.getItemId() == 3) {
                        db.registraEvento(item.getTitle().toString(), date);


                        calendario.setBackgroundDrawableForDate(ContextCompat.getDrawable(Calendario.this,R.drawable.pill_icon), date);

                        calendario.refreshView();

                    }
                    // false is returned for every item, including those handled above.
                    return false;

                }
            });

            // The period-start entry is disabled when the date is in periodo, the span around a
            // loaded start; the other two entries are always enabled.
            popup.getMenu().add(0, 1, 0, getString(R.string.iniciomes)).setEnabled(!dentroperiodo(date));
            popup.getMenu().add(0, 2, 2, getString(R.string.tivere));
            popup.getMenu().add(0, 3, 3, getString(R.string.tomeipilura));
            popup.show();
        }

        @Override
        public void onCaldroidViewCreated() {


        }

        @Override
        public void onChangeMonth(int month, int year) {

        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.calendario);
        periodo = new ArrayList<>();
        db = new Database(this);
        prefs = getSharedPreferences("preferencias", MODE_PRIVATE);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(null);


        frame = findViewById(R.id.container_caldroid);
        ImageView back = findViewById(R.id.backimg);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        calendario = new CaldroidFragment();
        Bundle args = new Bundle();
        Calendar cal = Calendar.getInstance();
        // Calendar.MONTH is zero-based, so +1 gives the 1 to 12 month the fragment's MONTH
        // argument takes.
        args.putInt(CaldroidFragment.MONTH, cal.get(Calendar.MONTH) + 1);
        args.putInt(CaldroidFragment.YEAR, cal.get(Calendar.YEAR));
        calendario.setArguments(args);
        calendario.setCaldroidListener(listener);

        FragmentTransaction t = getSupportFragmentManager().beginTransaction();
        t.replace(R.id.container_caldroid, calendario);
        t.commit();
        //carregueventoscalendario
        if (prefs.contains("duracao_ciclo")) {
            // duracao_ciclo is written only by Config's save, so its presence means settings
            // exist; otherwise Config opens with request code 1, whose RESULT_OK makes
            // onActivityResult finish this activity.
            carregareventos(prefs.getInt("duracao_ciclo", 28), prefs.getInt("dias_menstruacao", 5), prefs.getBoolean("prever", false));
        } else startActivityForResult(new Intent(this, Config.class), 1);

    }

    /**
     * Paints every stored event and fills periodo. In each row, column 1 is the event name and
     * column 2 the date as epoch milliseconds in text; a value that is not a number makes
     * Long.parseLong throw.
     */
    public void carregareventos(int duracao_ciclo, int dias_menstruacao, boolean prever) {
        calendario.clearSelectedDates();
        // abribanco must come before any use of BancoDados, and fechabanco follows once the cursor
        // is closed.
        db.abribanco();
        Cursor cursor = db.BancoDados.rawQuery("select * from calendario ", null);
        if (cursor.moveToFirst()) {


            do {

                long a = Long.parseLong(cursor.getString(2));

                Date date = new Date(a);


                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                // With a 28-day cycle, targetDate is the start date minus 23 days.
                int diasantesdoinicio = duracao_ciclo-5;
                calendar.add(Calendar.DATE, -(diasantesdoinicio)); // Adding X days
                Date targetDate = calendar.getTime();


                if (cursor.getString(1).equals(getString(R.string.inicion))) {

                    //pinta dias menstruacao
                    for (int i = 0; i < dias_menstruacao; i++) {
                        // Calculate target date
                        Calendar calendar2 = Calendar.getInstance();
                        calendar2.setTime(date); // Using the event's date
                        calendar2.add(Calendar.DATE, i); // Adding i days
                        Date targetDate2 = calendar2.getTime();
                        if (i == 0) {
                            calendario.setBackgroundDrawableForDate(ContextCompat.getDrawable(this,R.drawable.bloodcon),targetDate2);
                        } else
                            calendario.setBackgroundDrawableForDate(ContextCompat.getDrawable(this,R.drawable.bloodcon2), targetDate2);

                    }
                    //fim de pintura de dias menstruacao

                    // registra os dias do periodo do ciclo
                    for (int i = 0; i < duracao_ciclo*2-10; i++) {
                        // Calculate target date
                        Calendar calendar2 = Calendar.getInstance();
                        // cycle*2-10 days from targetDate go into periodo. With 28 that is 46
                        // days, from the start date minus 23 through plus 22, and dentroperiodo
                        // later uses them to block another period start nearby.
                        calendar2.setTime(targetDate);
                        calendar2.add(Calendar.DATE, i); // Adding i days
                        Date targetDate2 = calendar2.getTime();

                        periodo.add(targetDate2);

                    }
                    //carregar os dias ferteis

                    int metadetempodeciclo = duracao_ciclo / 2;
                    Calendar calendar3 = Calendar.getInstance();
                    calendar3.setTime(date);
                    // Same fertile window as the long-press path: with 28, date+11 to date+14 get
                    // babyboy and date+15 to date+17 get babygirl.
                    calendar3.add(Calendar.DATE, metadetempodeciclo - 4);
                    for (int i = 0; i <= 6; i++) {
                        // Calculate target date
                        calendar3.add(Calendar.DATE, 1); // Adding 1 day
                        Date targetDate2 = calendar3.getTime();
                        if (i < 4)
                            calendario.setBackgroundDrawableForDate(ContextCompat.getDrawable(Calendario.this,R.drawable.babyboy), targetDate2);
                        else
                            calendario.setBackgroundDrawableForDate(ContextCompat.getDrawable(Calendario.this,R.drawable.babygirl), targetDate2);


                    }

                    //fim de dias ferteis


                } else if (cursor.getString(1).equals(getString(R.string.tivere))) {
                    calendario.setBackgroundDrawableForDate(ContextCompat.getDrawable(this,R.drawable.hearticon), date);

                    calendario.refreshView();

                } else if (cursor.getString(1).equals(getString(R.string.tomeipil))) {
                    calendario.setBackgroundDrawableForDate(ContextCompat.getDrawable(this,R.drawable.pill_icon), date);

                    calendario.refreshView();

                }


            } while (cursor.moveToNext());
        }
        cursor.close();
        db.fechabanco();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {

            case R.id.action_calendario:

                Intent i = new Intent(this, Config.class);
                // Request code 0 marks a settings change opened from the menu; its RESULT_OK also
                // closes this activity.
                startActivityForResult(i, 0);
                break;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent resultado) {

        super.onActivityResult(requestCode, resultCode, resultado);
        // A cancelled result is ignored, so the calendar stays open as it was.
        if (resultCode == RESULT_OK) {
            // After settings are saved the calendar is not repainted here; it finishes with
            // RESULT_OK instead.
            if (requestCode == 0 || requestCode == 1) {
                setResult(RESULT_OK, new Intent());
                finish();

            }
            // Request 666 closes this activity without setting a result of its own.
            if(requestCode == 666){
                finish();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.calmenu, menu);
        return super.onCreateOptionsMenu(menu);
    }
     /**
      * True when any row holds this exact millisecond value, which the query compares as quoted
      * text.
      */
     public boolean TemAlgo(Date date) {

        db.abribanco();
        Cursor cursor = db.BancoDados.rawQuery("select * from calendario where data = '" + date.getTime() + "' ", null);
        // The finally block closes the cursor and the database on both return paths.
        try {
            if (cursor.moveToFirst()) {
                return true;

            }
            return false;
        } finally {
            cursor.close();
            db.fechabanco();
        }
    }
    /**
     * Name in column 1 of the first row on this exact date, or "" when there is none; it uses the
     * same query and cleanup as TemAlgo.
     */
    public String GetNome(Date date) {

        db.abribanco();
        Cursor cursor = db.BancoDados.rawQuery("select * from calendario where data = '" + date.getTime() + "' ", null);
        try {
            if (cursor.moveToFirst()) {
                return cursor.getString(1);

            }
            return "";
        } finally {
            cursor.close();
            db.fechabanco();
        }
    }

    /**
     * Linear search of periodo by exact millisecond equality, so dates that differ only in time of
     * day do not match.
     */
    public boolean dentroperiodo(Date data){
        for(int i=0; i< periodo.size(); i++){
        if(periodo.get(i).getTime() == data.getTime())
            return true;
        }
        return false;
    }
}
