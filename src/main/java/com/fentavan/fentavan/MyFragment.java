/*
 * Builds the profile ("my") screen. onCreateView binds each row, makes this fragment the one click
 * listener for all of them, shows the cache size, and fills the name, a masked phone number and
 * the avatar from values saved through SPUtils. onClick maps each view id to an activity, a
 * cache-clearing dialog, a server check for a health report, or logout. onResume reloads the name
 * and the avatar from storage. onActivityResult writes a returned "neirong" extra into the name
 * view. The stored login token is sent as the header on the report request.
 */
package com.fentavan.fentavan;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.fentavan.fentavan.Dailishang.MydailiActivity;
import com.fentavan.fentavan.Denglu.DengluActivity;
import com.fentavan.fentavan.My.FenxiangActivity;
import com.fentavan.fentavan.My.GerenxinxiActivity;
import com.fentavan.fentavan.My.MyGuanyuwomenActivity;
import com.fentavan.fentavan.My.MyXiugaimimaActivity;
import com.fentavan.fentavan.My.MyhuiyuanxinxiListActivity;
import com.fentavan.fentavan.My.MymyshenqingActivity;
import com.fentavan.fentavan.My.MyyijianfankuiActivity;
import com.fentavan.fentavan.My.MyyouhuijuanActivity;
import com.fentavan.fentavan.My.TijianActivity;
import com.fentavan.fentavan.Toop.CacheUtil;
import com.fentavan.fentavan.Toop.SPUtils;
import com.fentavan.fentavan.Toop.CodeUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class MyFragment extends Fragment implements View.OnClickListener {
        /**
         * Every one of these rows is registered with this fragment's onClick in onCreateView.
         */
        private LinearLayout wodeshenqing,huiyuanxinxiList,youhuijuan,qinglihuancun,guanyuwomen,xiugaimima,dailishang,yijianfankui,tijianbaogao;
        private ImageView touxiang;
        private TextView nametext,shoujitext,huancun;
        private RelativeLayout tuichu,yaoqing;
        private SPUtils spUtils;
        /**
         * These strings are read from SPUtils in onCreateView. logintoken is later sent as a
         * header by init().
         */
        private String shouji,stouxiang,name,logintoken,money;



    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.my_fragment,container,false);
        wodeshenqing= (LinearLayout) rootView.findViewById(R.id.wodeshenqing);
        wodeshenqing.setOnClickListener(this);
        huiyuanxinxiList= (LinearLayout) rootView.findViewById(R.id.huiyuanxinxilist);
        huiyuanxinxiList.setOnClickListener(this);
        youhuijuan= (LinearLayout) rootView.findViewById(R.id.youhuijuan);
        youhuijuan.setOnClickListener(this);
        qinglihuancun= (LinearLayout) rootView.findViewById(R.id.qinglihuancun);
        qinglihuancun.setOnClickListener(this);
        yijianfankui= (LinearLayout) rootView.findViewById(R.id.yijianfankui);
        yijianfankui.setOnClickListener(this);
        guanyuwomen= (LinearLayout) rootView.findViewById(R.id.guanyuwomen);
        guanyuwomen.setOnClickListener(this);
        xiugaimima= (LinearLayout) rootView.findViewById(R.id.xiugaimima);
        xiugaimima.setOnClickListener(this);
        dailishang= (LinearLayout) rootView.findViewById(R.id.dailishang);
        dailishang.setOnClickListener(this);
        nametext= (TextView) rootView.findViewById(R.id.fragment_vip_name);
        shoujitext= (TextView) rootView.findViewById(R.id.fragment_vip_phone);
        tuichu= (RelativeLayout) rootView.findViewById(R.id.tuichu);
        tuichu.setOnClickListener(this);
        touxiang= (ImageView) rootView.findViewById(R.id.fragment_vip_head_sdv);
        touxiang.setOnClickListener(this);
        yaoqing= (RelativeLayout) rootView.findViewById(R.id.fragment_vip_invite_friends_rl);
        yaoqing.setOnClickListener(this);
        tijianbaogao= (LinearLayout) rootView.findViewById(R.id.my_frag_tijianbaogao);
        tijianbaogao.setOnClickListener(this);
        huancun= (TextView) rootView.findViewById(R.id.huancun);
        try {
            // getTotalCacheSize can throw. If it does, the stack trace is printed and the text
            // view keeps its layout value.
            huancun.setText(CacheUtil.getTotalCacheSize(getActivity()));
        } catch (Exception e) {
            e.printStackTrace();
        }


        spUtils = new SPUtils();
        // With the phone default "无" (length 1), the phone number falls into the blank branch below.
        shouji = (String) spUtils.get(getActivity(),"shouji","无");
        stouxiang = (String) spUtils.get(getActivity(),"touxiang"," ");
        name = (String) spUtils.get(getActivity(),"name"," ");
        // A token that was never saved defaults to " ". That value is sent as the header as-is
        // when the report is requested.
        logintoken = (String) spUtils.get(getActivity(),"logintoken"," ");
        // The avatar URL is the server base string followed by the stored relative path. Glide
        // loads it as a bitmap into the head view.
        Glide.with(getActivity()).load(getResources().getString(R.string.http_xutils_zpf_al_cs)+stouxiang).asBitmap().into(touxiang);

        Log.d("1608","shouji"+shouji);
        nametext.setText(name);
        // Numbers shorter than 11 characters are blanked. Otherwise the first 3 and the characters
        // at positions 7 to 10 are kept: "12345678901" becomes "123****8901". Anything past
        // position 10 is dropped.
        if (shouji.length()<11){
            shoujitext.setText(" ");
        }else {
            shoujitext.setText(shouji.substring(0,3)+"****"+shouji.substring(7,11));
        }

        return rootView;
    }

    @Override
    public void onClick(View view) {
        // A fresh intent and bundle are made on every click. The bundle is attached only in the
        // two cases that put a "tab" extra.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        switch (view.getId()){
            case R.id.fragment_vip_head_sdv:
                intent.setClass(getActivity(),GerenxinxiActivity.class);
                // The request code 0 is not checked in onActivityResult, so any returned intent
                // from here can rename the header.
                startActivityForResult(intent,0);
                break;
            case R.id.wodeshenqing:
                intent.setClass(getActivity(),MymyshenqingActivity.class);
                startActivity(intent);
            break;
            case R.id.dailishang:
                intent.setClass(getActivity(),MydailiActivity.class);
                // The agent screen and the member list both receive the "tab" extra "1".
                bundle.putString("tab","1");
                intent.putExtras(bundle);
                startActivity(intent);
            break;
            case R.id.youhuijuan:
                intent.setClass(getActivity(),MyyouhuijuanActivity.class);
                startActivity(intent);
            break;
            case R.id.fragment_vip_invite_friends_rl:
                intent.setClass(getActivity(), FenxiangActivity.class);
                startActivity(intent);
                break;
            case R.id.huiyuanxinxilist:
                intent.setClass(getActivity(),MyhuiyuanxinxiListActivity.class);
                bundle.putString("tab","1");
                intent.putExtras(bundle);
                startActivity(intent);
            break;
            case R.id.qinglihuancun:
                showNormalDialog();
            break;
            case R.id.yijianfankui:
                intent.setClass(getActivity(),MyyijianfankuiActivity.class);
                startActivity(intent);
            break;
            case R.id.guanyuwomen:
                intent.setClass(getActivity(),MyGuanyuwomenActivity.class);
                startActivity(intent);
            break;
            case R.id.xiugaimima:
                intent.setClass(getActivity(),MyXiugaimimaActivity.class);
                startActivity(intent);
            break;
            case R.id.my_frag_tijianbaogao:
                // init() asks the server whether a report exists before opening the report screen.
                init();
            break;
            case R.id.tuichu:
                // clear() wipes the saved values, including the login token. The login screen then
                // starts and this activity finishes, so Back cannot return to the profile.
                spUtils.clear(getActivity());
                intent.setClass(getActivity(),DengluActivity.class);
                startActivity(intent);
                getActivity().finish();
            break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any non-null returned intent, whatever its request or result code, puts its "neirong"
        // extra into the name view. That value is not written to SPUtils.
        if (data !=null){
            String s = data.getStringExtra("neirong");
            nametext.setText(s);
        }
    }

    @Override
    public void onResume() {
        Log.d("1608","走了");
        name = (String) spUtils.get(getActivity(),"name"," ");
        nametext.setText(name);
        stouxiang = (String) spUtils.get(getActivity(),"touxiang"," ");
        Glide.with(getActivity()).load(getResources().getString(R.string.http_xutils_zpf_al_cs)+stouxiang).asBitmap().into(touxiang);
        super.onResume();
    }

    /**
     * Only the positive button does anything: it clears the cache, shows a toast and recomputes
     * the size. The negative button just closes the dialog.
     */
    private void showNormalDialog(){
        AlertDialog.Builder normalDialog =
                new AlertDialog.Builder(getActivity());
        normalDialog.setIcon(R.mipmap.log);
        normalDialog.setTitle("温馨提示");
        normalDialog.setMessage("确定清理缓存吗?");
        normalDialog.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        CacheUtil.clearAllCache(getActivity());
                        Toast.makeText(getActivity(),"缓存已清理",Toast.LENGTH_SHORT).show();
                        try {
                            // The size is read again after clearing, so the label shows whatever
                            // cache remains rather than a fixed zero.
                            huancun.setText(CacheUtil.getTotalCacheSize(getActivity()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
        normalDialog.setNegativeButton("关闭",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        normalDialog.show();
    }
    /**
     * Posts to the report endpoint with the login token header. Network errors are ignored, so a
     * failed request shows nothing to the user.
     */
    private void init() {
        OkHttpUtils.post()
                .url(getResources().getString(R.string.http_xutils_zpf_al_cs)+"/glb/api/glb_user/getUserReport")
                .addHeader("logintoken",logintoken)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }
                    @Override
                    public void onResponse(String response, int id) {
                        String result = response.toString();
                        Log.d("1608","体检报告"+result);
                        // Code 2 means "no report". Any other reply opens the report screen.
                        Boolean flag = CodeUtil.code(result)==2;
                        if (flag){
                            Toast.makeText(getActivity(),"您没有体检报告",Toast.LENGTH_SHORT).show();
                        }else {
                            Intent intent = new Intent();
                            intent.setClass(getActivity(),TijianActivity.class);
                            startActivity(intent);
                        }
                    }
                });
    }

}
