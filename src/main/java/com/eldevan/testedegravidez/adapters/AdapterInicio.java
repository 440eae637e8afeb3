/*
 * Feeds a RecyclerView with a fixed banner row, a fixed group row, one row per news item and a
 * closing footer row. getItemCount adds two to the list size, and getItemViewType picks the row
 * kind from the position alone, so the list index is the adapter position minus 2 in both
 * onBindViewHolder and the item click handlers. A null entry at the end of the list holds the
 * footer's slot, and AddItemView keeps it last. Banner, group and footer rows start activities
 * through the stored Context, while item taps go to an optional RecyclerInterface.
 */
package com.eldevan.testedegravidez.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldevan.testedegravidez.R;
import com.eldevan.testedegravidez.atividades.QuizActivity;
import com.eldevan.testedegravidez.interfaces.MyListener;
import com.eldevan.testedegravidez.interfaces.RecyclerInterface;
import com.eldevan.testedegravidez.pojos.Pojo_News;
import com.eldevan.testedegravidez.util.Ferramentas;
import com.squareup.picasso.Picasso;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public class AdapterInicio extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * News entries, possibly ending in one null placeholder for the footer slot; the constructor
     * keeps the caller's list itself, so changes made through that reference show after a notify.
     */
    private List<Pojo_News> items;
    /**
     * Context used for connectivity checks, string lookups and starting activities from row
     * clicks.
     */
    Context c;
    CoordinatorLayout cord;
    MyListener listener;
    /**
     * Optional; taps on item rows are ignored while it is unset.
     */
    private RecyclerInterface recyclerInterface;

    /**
     * Source-retained holder for the int view-type constants, so nothing of it exists at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface AdapterType {
        int TYPE_TOP = 0;
        int TYPE_GRUPO = 1;
        int TYPE_ITEM = 2;
        int TYPE_FOOTER = 3;
    }

    public AdapterInicio(List<Pojo_News> items, Context c, CoordinatorLayout cord, MyListener listener) {
        this.items = items;
        this.c = c;
        this.cord = cord;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View linha = null;
        RecyclerView.ViewHolder holder = null;
        // Any view type other than top, group or footer gets an item row, so TYPE_ITEM is the
        // fallback.
        if (viewType == AdapterType.TYPE_TOP) {
            linha = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_banner_teste, parent, false);
            holder = new TopHolder(linha);
        } else if (viewType == AdapterType.TYPE_GRUPO) {
            linha = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_newsdogrupo, parent, false);
            holder = new GrupoHolder(linha);
        } else if (viewType == AdapterType.TYPE_FOOTER) {
            linha = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_foot, parent, false);
            holder = new FooterHolder(linha);
        } else {
            linha = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_feed, parent, false);
            holder = new ItemHolder(linha);
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // Checks run in order: 0 is the banner, 1 the group card, items.size()+1 the footer,
        // anything else an item. With 3 list entries there are 5 rows: 0 banner, 1 group, 2 and 3
        // items, 4 footer.
        if (isPositionHeader(position))
            return AdapterType.TYPE_TOP;
        else if (isPositionGroup(position))
            return AdapterType.TYPE_GRUPO;
        else if (isPositionFooter(position))
            return AdapterType.TYPE_FOOTER;
        else
            return AdapterType.TYPE_ITEM;
    }

    private boolean isPositionFooter(int position) {
        // This is the last adapter position, since getItemCount is items.size() + 2.
        return position == items.size() + 1;
    }

    /**
     * Appends one entry and refreshes every row; pos is only logged and compared with the footer
     * position.
     */
    public void AddItemView(Pojo_News item, int pos) {
        // The footer's null placeholder leaves the list and goes back after the item, so it stays
        // the last row. The item is appended first, so the footer check uses the grown size.
        boolean tinharodape = items.remove(null);
        items.add(item);
        Log.v("POS", "" + pos);
        // isPositionFooter sees the size after the add, so a pos equal to the new size + 1 also
        // adds a footer placeholder when none was there.
        if (tinharodape || isPositionFooter(pos)) {
            items.add(null);
        }

        // A full refresh, since both the new item and the footer slot may have moved.
        notifyDataSetChanged();
    }

    public void setRecyclerInterface(RecyclerInterface recyclerInterface) {
        this.recyclerInterface = recyclerInterface;
    }

    @Override
    public int getItemCount() {
        // Two fixed rows come before the list, and the footer takes the slot of the list's final
        // entry, so positions 2..size map to indexes 0..size-2.
        return items.size() + 2;
    }

    @Override
    public long getItemId(int position) {

        return super.getItemId(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int pos) {
        if (holder instanceof TopHolder) {
            TopHolder item = (TopHolder) holder;

            // Without a connection the banner image is left as it was.
            if (Ferramentas.isConnected(c)) {
                Picasso.get().load(R.drawable.teste).into(item.imgbannerinicio);
            }
            item.imgbannerinicio.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    c.startActivity(new Intent(c,QuizActivity.class));
                }
            });
        } else if (holder instanceof ItemHolder) {
            // Position 2 is the first news entry, index 0.
            ItemHolder item = ((ItemHolder) holder);
            // get the data from the array
            Pojo_News news = items.get(pos - 2);

            //verificar se data = now, pro android nao ter q fazer converter

            if (news.data.equals(c.getString(R.string.now))) {
                // When the date string equals R.string.now, fixed text is shown instead of passing
                // it to Ferramentas.converteData.
                item.data.setText("Agora");
            } else
                item.data.setText(Ferramentas.converteData(news.data));

                /*
                    mostrar o layout da descricao, se ela conter conteudo, senao mostrar off
                * */
            if (news.descricao == null || news.descricao.equals("null")) {
                // The literal text "null" is treated like a missing description and hides the
                // view.
                item.descricao.setVisibility(View.GONE);
            } else {
                item.descricao.setText(news.descricao);
                item.descricao.setVisibility(View.VISIBLE);
            }
            item.postimagem.setVisibility(View.VISIBLE);
                /*
                    mostrar o layout da imagem, se ela conter conteudo, senao mostrar off
                * */
            if (news.imagem != null) {
                // A literal "null" string, like a null reference, hides the image view.
                if (news.imagem.equals("null")) {
                    item.postimagem.setVisibility(View.GONE);
                } else {
                    Log.v("IMAGEURL", "" + news.imagem);
                    item.postimagem.setVisibility(View.VISIBLE);

                    if (Ferramentas.isConnected(c)) {
                        // Picasso loads asynchronously into the reused ImageView.
                        Picasso.get().load(news.imagem).into(item.postimagem);
                    } else {
                        // Offline, a recycled holder must not keep the previous row's image.
                        item.postimagem.setImageDrawable(null);
                    }
                }
            } else item.postimagem.setVisibility(View.GONE);

            //coloca os dados dentro da tag do item pra consultar em outras classes.
            item.itemView.setTag(news);


        } else if (holder instanceof GrupoHolder) {
            GrupoHolder item = ((GrupoHolder) holder);
            // The selected state is set again on every bind of the group card.
            item.marquee.setSelected(true);
            // Text is filled only when the view is empty, so text already in it is kept.
            if (item.marquee.length() == 0) {
                item.marquee.setText(R.string.header_group);
            }
            item.card_feed_group.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens whatever intent Ferramentas.getOpenFacebookGroupIntent builds for this
                    // Context.
                    c.startActivity(Ferramentas.getOpenFacebookGroupIntent(c));
                }
            });
        }
    }

    private boolean isPositionGroup(int position) {
        return position == 1;
    }

    private boolean isPositionHeader(int position) {
        return position == 0;
    }

    /**
     * Row for one news entry; the inner card, not the whole item view, receives taps and long
     * presses.
     */
    public class ItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
            View.OnLongClickListener {
        public TextView data;
        public TextView descricao;
        public ImageView postimagem;
        LinearLayout card;


        public ItemHolder(View v) {
            super(v);
            data = v.findViewById(R.id.titulo);
            descricao = v.findViewById(R.id.descricao);
            postimagem = v.findViewById(R.id.imageView_post);
            card = v.findViewById(R.id.card);
            card.setOnClickListener(this);
            card.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (recyclerInterface != null) {
                // Converts the adapter position to a list index by taking away the two fixed rows.
                recyclerInterface.onClickListener(v, getAdapterPosition() - 2);
            }
        }

        @Override
        public boolean onLongClick(View v) {
            // The long press counts as consumed only when a listener exists; otherwise false lets
            // the system handle it.
            if (recyclerInterface != null) {
                recyclerInterface.onLongClickListener(v, getAdapterPosition() - 2);
                return true;
            }
            return false;
        }
    }

    public class TopHolder extends RecyclerView.ViewHolder {
        ImageView imgbannerinicio;

        public TopHolder(View v) {
            super(v);
            imgbannerinicio = v.findViewById(R.id.imageView_bannerinicio);
        }
    }

    public class GrupoHolder extends RecyclerView.ViewHolder {
        TextView marquee;
        LinearLayout card_feed_group;

        public GrupoHolder(View v) {
            super(v);

            marquee = v.findViewById(R.id.marquee);
            card_feed_group = v.findViewById(R.id.botao_grupofeed);
        }
    }

    /**
     * Last row; its click listener is set once here, because onBindViewHolder has no footer
     * branch.
     */
    public class FooterHolder extends RecyclerView.ViewHolder {
        LinearLayout v;

        public FooterHolder(View itemview) {
            super(itemview);
            v = itemview.findViewById(R.id.botao_grupofeed);
            v.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            c.startActivity(Ferramentas.getOpenFacebookPageIntent(c));
                        }
                    }
            );

        }
    }

}
