/*
 * Binds each featured entry to a reusable list row showing a name, a person total, a remote image,
 * up to four synopsis lines, and a join or upgrade button styled by the entry's type. getView
 * inflates a row once and caches its child views in a ViewHolder kept as the view's tag. On every
 * later call it rebinds the row from the list and first resets any visibility it may have changed
 * earlier. Button taps go to an optional OnUpDataOrDeleteClickListener together with the row
 * position, so the owning screen decides what joining or upgrading does.
 */
package com.fentavan.fentavan.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fentavan.fentavan.Entity.JingxuanEntity;
import com.fentavan.fentavan.R;

import java.util.List;

public class JingxuanAdapter extends BaseAdapter{
    /**
     * Held by reference and read on every getCount and getView, so the caller must call
     * notifyDataSetChanged after changing it.
     */
    private List<JingxuanEntity.DataBean.DataBean1> list;
    private Context context;

    public JingxuanAdapter(Context context, List<JingxuanEntity.DataBean.DataBean1> list) {
        this.context=context;
        this.list=list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // No item object or stable id is offered here; the listener receives a position and
        // resolves the row itself.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    //接口回调接收点击事件
    //点击立即加入
    public interface OnUpDataOrDeleteClickListener {
        void onAddClick(View view, int i);
    }
    /**
     * Null until set; while it is null, taps on the button do nothing.
     */
    private OnUpDataOrDeleteClickListener onUpDataOrDeleteClickListener;
    public void setOnUpDataOrDeleteClickListener(OnUpDataOrDeleteClickListener onUpDataOrDeleteClickListener) {
        this.onUpDataOrDeleteClickListener = onUpDataOrDeleteClickListener;
    }

    @Override
    public View getView(final int i, View view, ViewGroup group) {
        JingxuanAdapter.ViewHolder holder;
        // A null view means no row is free for reuse, so one is inflated against the parent
        // without attaching it, and its holder is stored in the tag for later binds.
        if (view==null){
            view= LayoutInflater.from(context).inflate(R.layout.jingxuan_list_adapter,group,false);

            holder=new ViewHolder(view);
            view.setTag(holder);
        }else{
            holder= (ViewHolder) view.getTag();
        }

        holder.textView1.setText(list.get(i).getName());
        holder.textView2.setText(list.get(i).getPerson_total());

        // The load address is the string resource followed by the entry's img path; Glide fills
        // the holder's image view asynchronously.
        Glide.with(context)
                .load(context.getResources().getString(R.string.http_xutils_zpf_al_cs)+list.get(i).getImg())
                .into(holder.imageView);

        // Synopsis entries fill textView3 to textView6 in order. With 0, 1 or 2 entries,
        // containers one, two and three are hidden in turn; a recycled row shows all three first.
        holder.linearLayout1.setVisibility(View.VISIBLE);
        holder.linearLayout2.setVisibility(View.VISIBLE);
        holder.linearLayout3.setVisibility(View.VISIBLE);
        // For example, with three entries all containers stay visible and textView3 to textView5
        // are filled. A count above four matches no branch and sets no text.
        if (list.get(i).getSynopsis().size()==0){
            holder.linearLayout1.setVisibility(View.GONE);
            holder.linearLayout2.setVisibility(View.GONE);
            holder.linearLayout3.setVisibility(View.GONE);

        }else  if (list.get(i).getSynopsis().size()==1){
            holder.linearLayout2.setVisibility(View.GONE);
            holder.linearLayout3.setVisibility(View.GONE);

            holder.textView3.setText(list.get(i).getSynopsis().get(0).getDepict());

        }else if (list.get(i).getSynopsis().size()==2){
            holder.linearLayout3.setVisibility(View.GONE);

            holder.textView3.setText(list.get(i).getSynopsis().get(0).getDepict());
            holder.textView4.setText(list.get(i).getSynopsis().get(1).getDepict());

        }else if (list.get(i).getSynopsis().size()==3){
            holder.textView3.setText(list.get(i).getSynopsis().get(0).getDepict());
            holder.textView4.setText(list.get(i).getSynopsis().get(1).getDepict());
            holder.textView5.setText(list.get(i).getSynopsis().get(2).getDepict());

        }else if (list.get(i).getSynopsis().size()==4){
            holder.textView3.setText(list.get(i).getSynopsis().get(0).getDepict());
            holder.textView4.setText(list.get(i).getSynopsis().get(1).getDepict());
            holder.textView5.setText(list.get(i).getSynopsis().get(2).getDepict());
            holder.textView6.setText(list.get(i).getSynopsis().get(3).getDepict());

        }

        // Type "1" gets the ordinary-featured background, badge and "立即加入" label. Every other
        // value gets the million-featured style and "立即升级".
        if (list.get(i).getType().equals("1")){
            //普通精选
            holder.lijijiaru.setBackgroundResource(R.mipmap.hosljjr);
            holder.mSubmitText.setText("立即加入");
            holder.imageView2.setBackgroundResource(R.mipmap.putongjx);

        }else {
            //百万精选
            holder.lijijiaru.setBackgroundResource(R.mipmap.hsljjr);
            holder.mSubmitText.setText("立即升级");
            holder.imageView2.setBackgroundResource(R.mipmap.baiwanjx);

        }

        //立即加入，立即升级
        holder.lijijiaru.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onUpDataOrDeleteClickListener != null) {
                    onUpDataOrDeleteClickListener.onAddClick(view,i);
                }
            }
        });


        return view;
    }


    /**
     * Holds the row's child views, looked up once per inflated row so rebinding needs no repeated
     * findViewById.
     */
    public class ViewHolder {
      private   ImageView imageView;
      private   ImageView imageView2;
       private TextView textView1;
       private TextView textView2;
       private TextView textView3;
       private TextView textView4;
       private TextView textView5;
       private TextView textView6;
       private   LinearLayout linearLayout1;
       private   LinearLayout linearLayout2;
       private   LinearLayout linearLayout3;
       private   RelativeLayout lijijiaru;
       private   TextView mSubmitText;

        public ViewHolder(View view) {
            imageView=view.findViewById(R.id.jingxuan_list_item_image);
            imageView2=view.findViewById(R.id.item_home_select_black_square_iv);

            textView1=view.findViewById(R.id.jingxuan_list_item_text1);
            textView2=view.findViewById(R.id.jingxuan_list_item_text2);
            textView3=view.findViewById(R.id.jingxuan_list_item_text3);
            textView4=view.findViewById(R.id.jingxuan_list_item_text4);
            textView5=view.findViewById(R.id.jingxuan_list_item_text5);
            textView6=view.findViewById(R.id.jingxuan_list_item_text6);

            linearLayout1=view.findViewById(R.id.item_home_select_one_ll);
            linearLayout2=view.findViewById(R.id.item_home_select_two_ll);
            linearLayout3=view.findViewById(R.id.item_home_select_three_ll);
            lijijiaru=view.findViewById(R.id.item_home_select_submit_rl);
            mSubmitText = (TextView) view.findViewById(R.id.item_home_select_submit_text);

        }
    }
}
