/*
 * Binds FAQ entries to rows that each show a question and can expand to show the answer. getView
 * reuses row views through a ViewHolder kept in the view tag. It sets the arrow image and answer
 * visibility from each entry's isShow flag. A tap on the title row changes nothing here; it only
 * reports the position to the listener set with setOnCommonProblemsClickListener. For the row to
 * open or close, that listener must change the entry's flag and refresh the adapter.
 */
package com.fentavan.fentavan.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentavan.fentavan.Entity.HomeListItemEntity;
import com.fentavan.fentavan.R;

import java.util.List;

//常见问题适配器
public class CommonProblemsAdapter extends BaseAdapter {
    private Context context;
    /**
     * Held by reference, so a flag changed by the owner on the same list shows up on the next
     * getView once the adapter is notified.
     */
    private List<HomeListItemEntity.DataBean.FaqBean> list;

    public CommonProblemsAdapter(Context context, List<HomeListItemEntity.DataBean.FaqBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // One row per entry; an empty list shows no rows.
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    public interface OnCommonProblemsClickListener {
        void onCommonProlemsClick(View view, int position);
    }

    /**
     * Stays null until a listener is set, and the click handler checks for null, so taps before
     * that are ignored.
     */
    private OnCommonProblemsClickListener onCommonProblemsClickListener;

    public void setOnCommonProblemsClickListener(OnCommonProblemsClickListener onCommonProblemsClickListener) {
        this.onCommonProblemsClickListener = onCommonProblemsClickListener;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A null view means a new row, which is inflated and given a holder; otherwise the row's
        // tag already holds its holder.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.changjian_wenti_list_item, viewGroup, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.question.setText(list.get(i).getQuestion());
        holder.answer.setText(list.get(i).getAnswer());
        // The arrow and visibility are set in both branches so a reused row never keeps another
        // entry's state; GONE also removes the answer's space, collapsing the row.
        if (list.get(i).isShow()) {
            holder.arrow.setBackgroundResource(R.mipmap.home_details_up);
            holder.answer.setVisibility(View.VISIBLE);
        } else {
            holder.arrow.setBackgroundResource(R.mipmap.home_details_down);
            holder.answer.setVisibility(View.GONE);
        }
        // A new click listener goes on every bind so a reused row reports the position it shows
        // now; this is why i is final.
        holder.titleRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onCommonProblemsClickListener != null) {
                    onCommonProblemsClickListener.onCommonProlemsClick(view, i);
                }
            }
        });
        return view;
    }

    /**
     * Caches the row's four child views so findViewById runs only once per inflated row.
     */
    public class ViewHolder {
        private RelativeLayout titleRl;
        private TextView question;
        private ImageView arrow;
        private TextView answer;

        public ViewHolder(View view) {
            titleRl = view.findViewById(R.id.changjian_wenti_list_item_title_rl);
            question = view.findViewById(R.id.changjian_wenti_list_item_question);
            arrow = view.findViewById(R.id.changjian_wenti_list_item_arrow);
            answer = view.findViewById(R.id.changjian_wenti_list_item_answer);
        }
    }
}
