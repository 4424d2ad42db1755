/*
 * Runs the form in a fixed order. onCreate fills the read-only fields and asks the server whether
 * project Pid is closed. The grid's last cell opens a gallery or camera picker, and every picked
 * image passes through a square crop before its saved path joins list. Submitting checks the
 * closed flag, the two text fields and list, then uploads all photos in one request. Only a
 * successful upload starts the apply request, and only a successful apply closes the screen; the
 * token, list and Status_pro are the state these steps share.
 */
package com.fentavan.fentavan.Plan;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fentavan.fentavan.Adapter.GvAdapter;
import com.fentavan.fentavan.Entity.BangdingShoujiEntity;
import com.fentavan.fentavan.Entity.DuozhangImgEntity;
import com.fentavan.fentavan.Entity.ShenqingTagEntity;
import com.fentavan.fentavan.R;
import com.fentavan.fentavan.Toop.ActionSheetDialog;
import com.fentavan.fentavan.Toop.FileUtilcll;
import com.fentavan.fentavan.Toop.SPUtils;
import com.fentavan.fentavan.Toop.CodeUtil;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * Application form. It shows the applicant from Intent extras, collects up to three cropped photos
 * and uploads them in one request. It then submits the application with the path the server
 * returns.
 */
public class PanShenqingActivity extends AppCompatActivity implements View.OnClickListener {
    private TextView name;
    private TextView sex;
    private TextView age;
    private TextView shouji;
    private TextView suozaidi;
    private TextView congshu;
    private TextView dizhi;
    private TextView huji;
    private TextView sfz;
    private TextView yinhang;
    private ImageView fanhui;
    private TextView title;
    private RelativeLayout shenqing;
    private GvAdapter adapter;
    /**
     * Local file paths of saved crops, shared with the grid adapter; its size names the next crop
     * file and caps additions at six.
     */
    private List<String> list;
    private GridView gridView;
    private Bitmap bitmap;
    private String urlpath;
    private String logintoken;
    private SPUtils spUtils;
    /**
     * Application id from the extras, sent as "id" with the apply request.
     */
    private String id;
    private EditText mEt;
    private String Pid;
    /**
     * Stays 0 until the status reply sets it; only the value 1 blocks submitting.
     */
    private int Status_pro;
    private EditText mPrice;
    private File img;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pan_shenqing);
        spUtils = new SPUtils();
        // Token from stored preferences, sent as a header on all three requests; a single space
        // when none is stored.
        logintoken = (String) spUtils.get(this, "logintoken",  " ");
        gridView = (GridView) findViewById(R.id.grid_view);
        name = (TextView) findViewById(R.id.layout_user_info_name);
        sex = (TextView) findViewById(R.id.layout_user_info_sex);
        age = (TextView) findViewById(R.id.layout_user_info_age);
        shouji = (TextView) findViewById(R.id.layout_user_info_phone);
        suozaidi = (TextView) findViewById(R.id.layout_user_info_city);
        congshu = (TextView) findViewById(R.id.layout_user_info_gs);
        dizhi = (TextView) findViewById(R.id.layout_user_info_address);
        huji = (TextView) findViewById(R.id.layout_user_info_hj);
        sfz = (TextView) findViewById(R.id.layout_user_info_sfz);
        yinhang = (TextView) findViewById(R.id.layout_user_info_bank);
        fanhui = (ImageView) findViewById(R.id.fanhui);
        title = (TextView) findViewById(R.id.biaoti);
        shenqing = (RelativeLayout) findViewById(R.id.activity_apply_for_help_submit_rl);
        shenqing.setOnClickListener(this);
        mEt = (EditText) findViewById(R.id.activity_apply_for_et);
        mPrice = (EditText) findViewById(R.id.et_price);

        // The list is created before the adapter so the adapter holds the same instance that
        // setPicToView appends to.
        list = new ArrayList<String>();
        adapter = new GvAdapter(this,list);
        gridView.setAdapter(adapter);

        Bundle bundle=new Bundle();
        // The extras are read directly, so each key used below must be present; a missing "sex"
        // would fail on equals.
        bundle = this.getIntent().getExtras();
        name.setText(bundle.getString("name"));
        if (bundle.getString("sex").equals("1")){
            sex.setText("男");
        }else {
            sex.setText("女");
        }
        age.setText(bundle.getString("age"));
        shouji.setText(bundle.getString("shouji"));
        suozaidi.setText(bundle.getString("suozaidi"));
        dizhi.setText(bundle.getString("dizhi"));
        huji.setText(bundle.getString("huji"));
        sfz.setText(bundle.getString("sfz"));
        yinhang.setText(bundle.getString("yinhang"));
        title.setText("申请互助");
        congshu.setText(bundle.getString("congshu"));
        id = bundle.getString("id");
        fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        Pid = bundle.getString("Pid");
        // The status request runs as soon as Pid is read; a submit tapped before its reply still
        // sees Status_pro at 0.
        shenqingzhuangtai();
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only a tap on the last visible grid child opens the picker, and not when that
                // child sits at position 3; taps on other cells do nothing.
                if((position== parent.getChildCount()-1)&&(position!=3)){
                    // Permissions are requested without waiting for the user's answer, so the
                    // action sheet appears at once.
                    ActivityCompat.requestPermissions(PanShenqingActivity.this,
                            new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                    new ActionSheetDialog(PanShenqingActivity.this).builder()
                            .setCancelable(true)
                            .setCanceledOnTouchOutside(true)
                            .addSheetItem("相册", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    Intent intent = new Intent(Intent.ACTION_PICK, null);
                                    intent.setDataAndType(
                                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                            "image/*");
                                    // Request codes 10 (gallery), 11 (camera) and 12 (crop) are
                                    // matched in onActivityResult.
                                    startActivityForResult(intent, 10);
                                }
                            })
                            .addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    // 激活相机
                                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                    Log.d("1608","走的1");
                                    // The camera writes the full photo to xiaoma.jpg, which is why
                                    // result 11 reopens that file instead of reading the returned
                                    // Intent.
                                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment
                                            .getExternalStorageDirectory(), "xiaoma.jpg")));
                                    Log.d("1608","走的2");
                                    startActivityForResult(intent, 11);
                                }
                            }).show();
                }

            }
        });
    }

    /**
     * Asks the server for the project's closed state using the Pid extra; the reply sets
     * Status_pro and the button background.
     */
    private void shenqingzhuangtai() {
        OkHttpUtils.post().url(getResources().getString(R.string.http_xutils_zpf_al_cs)+"/glb/api/join/statusPro")
                .addParams("pid",Pid)
                .addHeader("logintoken",logintoken)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                String result = response.toString();
                Log.d("1608","申请状态"+result);
                Gson gson=new Gson();
                ShenqingTagEntity shenqingTagEntity = gson.fromJson(result, ShenqingTagEntity.class);
                // Only the first element of data is read; without one the button stays as it is
                // and the server judges the period on submit. A value of 1 greys the button and
                // makes onClick refuse to submit.
                if (shenqingTagEntity.getData() == null || shenqingTagEntity.getData().isEmpty()) return;
                Status_pro = shenqingTagEntity.getData().get(0).getStatus_pro();
                if (shenqingTagEntity.getData().get(0).getStatus_pro() == 1){
                    shenqing.setBackgroundResource(R.drawable.shen_qing_gay);
                }else {
                    shenqing.setBackgroundResource(R.drawable.login_rounded_corners);
                }
            }
        });
    }

    /**
     * Sends the application: the id extra, the description and amount as typed, and the server
     * path of the uploaded photos. Called only after a successful upload.
     */
    private void init(String imgPath) {
        OkHttpUtils.post().url(getResources().getString(R.string.http_xutils_zpf_al_cs)+"/glb/api/join/apply")
                .addParams("id",id)
                .addParams("content",mEt.getText().toString())
                .addParams("money",mPrice.getText().toString())
                .addParams("img",imgPath)
                .addHeader("logintoken",logintoken)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                String result=response.toString();
                Log.d("1608","申请互助"+result);
                // Same rule as the upload: the reply's code 1 decides the outcome.
                // Either way the server's msg is shown, but the screen closes only on success.
                Boolean success = CodeUtil.code(result)==1;
                if (!success){
                    Gson gson=new Gson();
                    BangdingShoujiEntity bangdingShoujiEntity = gson.fromJson(result, BangdingShoujiEntity.class);
                    Toast.makeText(PanShenqingActivity.this,bangdingShoujiEntity.getMsg(),Toast.LENGTH_SHORT).show();
                }else {
                    Gson gson=new Gson();
                    BangdingShoujiEntity bangdingShoujiEntity = gson.fromJson(result, BangdingShoujiEntity.class);
                    Toast.makeText(PanShenqingActivity.this,bangdingShoujiEntity.getMsg(),Toast.LENGTH_SHORT).show();
                    finish();
                }

            }
        });
    }

    /**
     * Puts every path in list into one multipart form, each file under the field "file[]" with its
     * own file name, so three photos make three parts in a single request.
     */
    private void duozhangimg() {
        Log.d("1608","点击了");
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("logintoken", logintoken);
        PostFormBuilder builder = OkHttpUtils.post();
        builder.url(getResources().getString(R.string.http_xutils_zpf_al_cs)+"/api/common/upload/uploadimgm" );
        for (int i = 0; i < list.size(); i++) {
            File file = new File(list.get(i));
            String filename = file.getName();
            builder.addFile("file[]", filename, file);
        }
        builder.headers(headers)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        String result = response.toString();
                        Log.d("1608","多张图片"+result);
                        Boolean success = CodeUtil.code(result)==1;
                        if (!success){
                            Toast.makeText(PanShenqingActivity.this,"上传失败",Toast.LENGTH_SHORT).show();
                        }else {
                            Gson gson = new Gson();
                            DuozhangImgEntity duozhangImgEntity = gson.fromJson(result, DuozhangImgEntity.class);
                            // The apply request starts only here, with the path taken from the
                            // upload reply's data.
                            init(duozhangImgEntity.getData().getPath());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }
                });
    }
    /**
     * Checks run in order: closed project, then both text fields, then at least one photo. The
     * first failing check shows its toast and nothing is sent.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.activity_apply_for_help_submit_rl:
                if (Status_pro == 1){
                    Toast.makeText(this,"该项目还在封闭期，暂不可操作",Toast.LENGTH_SHORT).show();
                }else {
                    if (TextUtils.isEmpty(mEt.getText())||TextUtils.isEmpty(mPrice.getText())){
                        Toast.makeText(this,"请把信息填写完整",Toast.LENGTH_SHORT).show();
                    }else {
                        if (list.size()>0){
                            duozhangimg();
                        }else {
                            Toast.makeText(this,"请上传相关照片",Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                break;
        }
    }

    @SuppressLint("SimpleDateFormat")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("1608","相机"+data);
        // A cancelled camera, gallery or crop adds no photo.
        if (resultCode == RESULT_CANCELED) return;
        // With EXTRA_OUTPUT set, the camera can return no Intent, so code 11 is handled in both
        // branches by reading xiaoma.jpg.
        if (data==null){
            switch (requestCode) {
                // 如果是直接从相机获取
                case 11:
                    Log.d("1608","相机完毕上");
                    File temp = new File(Environment.getExternalStorageDirectory()
                            + "/xiaoma.jpg");
                    Log.d("1608","相机完毕上"+temp+"------"+Uri.fromFile(temp));
                    startPhotoZoom(Uri.fromFile(temp));
                    break;

                case 12:
                    Log.d("1608","裁剪结束");
                    if (data != null) {
                        setPicToView(data);
                    }
                    break;
            }
        }else {

            switch (requestCode) {
                case 10:
                    // 如果是直接从相册获取
                    startPhotoZoom(data.getData());
                    break;

                // 如果是直接从相机获取
                case 11:
                    Log.d("1608","相机完毕");
                    File temp = new File(Environment.getExternalStorageDirectory()
                            + "/xiaoma.jpg");
                    Log.d("1608","相机完毕"+temp+"------"+Uri.fromFile(temp));
                    startPhotoZoom(Uri.fromFile(temp));
                    break;

                case 12:
                    Log.d("1608","裁剪结束");
                    if (data != null) {
                        setPicToView(data);
                    }
                    break;
            }
        }
    }

    /**
     * Asks a crop activity for a 1:1 crop scaled to 150 by 150 pixels. return-data makes it send
     * the bitmap back in the "data" extra, which setPicToView reads, besides writing xiaom.jpg.
     */
    public void startPhotoZoom(Uri uri) {
        Log.d("1608","剪切进来");
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment
                .getExternalStorageDirectory(), "xiaom.jpg")));
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 150);
        intent.putExtra("outputY", 150);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 12);
    }

    /**
     * Saves the cropped bitmap, appends its path to list and refreshes the grid so the new photo
     * shows.
     */
    private void setPicToView(Intent picdata) {
        Bundle extras = picdata.getExtras();
        if (extras != null) {
            bitmap = extras.getParcelable("data");
            // Each crop is saved under its own name, numbered by the photos kept so far. The path
            // returned is what goes into list and is later uploaded.
            urlpath = FileUtilcll.saveFile(this, "temphead" + list.size() + ".jpg", bitmap);
            System.out.println("----------路径----------"+urlpath);
            // With six paths already kept, a seventh crop is still written to file but its path is
            // not added, and the user is told the limit.
            if (list.size()>=6){
                Toast.makeText(PanShenqingActivity.this,"最多选择六张图片",Toast.LENGTH_LONG).show();
            }else {
                Log.d("1608",urlpath+"啥"+bitmap+"啥"+picdata);
                list.add(String.valueOf(urlpath));
            }
            // Runs whether or not a path was added, so the grid always redraws after a crop
            // returns.
            adapter.notifyDataSetChanged();
        }
    }
}
