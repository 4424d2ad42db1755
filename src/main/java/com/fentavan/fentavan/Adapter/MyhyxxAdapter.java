/*
 * Shows member rows with a name, a phone number and one action chosen by the tab value given at
 * construction: edit or join. Join and delete taps go to an optional OnUpDataOrDeleteClickListener
 * with the row position. Edit taps instead copy the row's fields into a Bundle and start
 * MyTianjiaHuiyuanActivity directly with tag "2". Rows are inflated once and rebound through a
 * ViewHolder stored in the view's tag.
 */
package com.fentavan.fentavan.Adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentavan.fentavan.Entity.HuiyuanxinxiEntity;
import com.fentavan.fentavan.My.MyTianjiaHuiyuanActivity;
import com.fentavan.fentavan.R;

import java.util.List;

public class MyhyxxAdapter extends BaseAdapter{
    private List<HuiyuanxinxiEntity.DataBean.DataBean1> list;
    private Context context;
    /**
     * Compared with "1" on every bind to pick the visible action; no setter exists, so it stays
     * fixed for this adapter.
     */
    private String tab;
    private String logintoken;

    public MyhyxxAdapter(List<HuiyuanxinxiEntity.DataBean.DataBean1> list, Context context, String tab, String logintoken) {
        this.list=list;
        this.context=context;
        this.tab=tab;
        this.logintoken=logintoken;
    }


    @Override
    public int getCount() {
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

    //接口回调接收点击事件
    public interface OnUpDataOrDeleteClickListener {
        void onUpDataClick(View view, int i);
        void onDeleteClick(View view, int i);
        void onAddClick(View view, int i);
    }
    private OnUpDataOrDeleteClickListener onUpDataOrDeleteClickListener;
    public void setOnUpDataOrDeleteClickListener(OnUpDataOrDeleteClickListener onUpDataOrDeleteClickListener) {
        this.onUpDataOrDeleteClickListener = onUpDataOrDeleteClickListener;
    }
    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        MyhyxxAdapter.ViewHolder holder;
        if (view==null){
            view= LayoutInflater.from(context).inflate(R.layout.my_hyxx_list,viewGroup,false);

            holder=new MyhyxxAdapter.ViewHolder(view);
            view.setTag(holder);
        }else{
            holder= (MyhyxxAdapter.ViewHolder) view.getTag();
        }

        holder.name.setText(list.get(i).getName());
        holder.shouji.setText(list.get(i).getPhone());


        //标签为1时只显示修改，否则只显示加入
        if (tab.equals("1")){
            // The delete button is hidden in both branches. All three visibilities are set on
            // every bind, so a recycled row never keeps the other tab's state.
            holder.jiaru.setVisibility(View.GONE);
            holder.xiugai.setVisibility(View.VISIBLE);
            holder.shanchu.setVisibility(View.GONE);


        }else{
            holder.jiaru.setVisibility(View.VISIBLE);
            holder.xiugai.setVisibility(View.GONE);
            holder.shanchu.setVisibility(View.GONE);


        }

        // The click handler reads list.get(i) when tapped, so the screen gets the row's values as
        // they are at tap time, not at bind time.
        holder.xiugai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d("1608","修改i"+i);

                Bundle bundle=new Bundle();
                Intent intent=new Intent();
                intent.setClass(context,MyTianjiaHuiyuanActivity.class);

                // Keys are fixed strings, so any screen reading this bundle must use exactly these
                // names. Tag "2" marks the request as an edit of an existing member, whose id is
                // passed as well.
                bundle.putString("tag","2");
                bundle.putString("name",list.get(i).getName());
                bundle.putString("shouji",list.get(i).getPhone());
                bundle.putString("sex",list.get(i).getSex());
                bundle.putString("age",list.get(i).getAge());
                bundle.putString("sfz",list.get(i).getId_card());
                bundle.putString("yinhang",list.get(i).getBank_card());
                bundle.putString("dizhi",list.get(i).getAddress());
                bundle.putString("suozaidi",list.get(i).getCity());
                bundle.putString("huji",list.get(i).getHouse_city());
                bundle.putString("congshu",list.get(i).getRelation());
                bundle.putString("id",list.get(i).getId());


                intent.putExtras(bundle);
                context.startActivity(intent);



            }
        });

        holder.shanchu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onUpDataOrDeleteClickListener != null) {
                    onUpDataOrDeleteClickListener.onDeleteClick(view,i);
                }

            }
        });

        // Forwarded only when a listener is set; otherwise the tap has no effect.
        holder.jiaru.setOnClickListener(new View.OnClickListener() {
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
     * Caches the five child views, found once per inflated row.
     */
    public class ViewHolder {
        private TextView name;
        private TextView shouji;
        private RelativeLayout jiaru;
        private RelativeLayout xiugai;
        private RelativeLayout shanchu;

        public ViewHolder(View view) {
            name=view.findViewById(R.id.my_hyxx_list_name);
            shouji=view.findViewById(R.id.my_hyxx_list_shouji);

            jiaru=view.findViewById(R.id.my_hyxx_list_jiaru);
            xiugai=view.findViewById(R.id.my_hyxx_list_xiugai);
            shanchu=view.findViewById(R.id.my_hyxx_list_shanchu);

        }
    }
}
