/*
 * Shows and edits the signed-in user's profile. On creation and on every restart, init posts the
 * stored logintoken to getUserInfo and fills the text rows and the avatar from the reply. Tapping
 * a row opens GRXXItemActivity for that field under its own request code, and onActivityResult
 * writes the returned "neirong" text back into the matching row. The avatar row goes from gallery
 * or camera to the system crop, then touxiangupost uploads the crop and calls init again. The
 * uritempFile and bitmap fields carry the image between these steps.
 */
package com.fentavan.fentavan.My;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.fentavan.fentavan.Entity.GerenxinxiEntity;
import com.fentavan.fentavan.R;
import com.fentavan.fentavan.Toop.ActionSheetDialog;
import com.fentavan.fentavan.Toop.FileUtilcll;
import com.fentavan.fentavan.Toop.GetFile;
import com.fentavan.fentavan.Toop.SPUtils;
import com.fentavan.fentavan.Toop.CodeUtil;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;

/**
 * 个人信息
 */

public class GerenxinxiActivity extends Activity implements View.OnClickListener{

    private ImageView fanhui;
    private TextView title;
    private RelativeLayout Rtouxiang,Rnicheng,Rname,Rsex,Rage,Rdizhi,Rdianhua,Rsfz,Ryinhang,Rsuozaidi,Rhuji;
    private TextView Tnicheng,Tname,Tage,Tsex,Tdizhi,Tdianhua,Tsfz,Tyinhang,Tsuozaidi,Thuji;
    private ImageView Itouxiang;
    private SPUtils spUtils;
    /**
     * logintoken is read once in onCreate and sent as a header on every request. sex holds the
     * server's sex code from init so the sex editor can open with it. content is only written in
     * onSaveInstanceState.
     */
    private String logintoken,sex,content;
    int TO_SELECT_PHOTO;
    private String urlpath;
    /**
     * Set by startPhotoZoom to the crop's output file and read back when request 12 returns, so it
     * only holds a value once a crop has been started.
     */
    private Uri uritempFile;
    /**
     * Holds the decoded crop between onActivityResult and touxiangupost, which turns it into the
     * file that is uploaded.
     */
    private Bitmap bitmap;
    private String avatarPath;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gerenxinxi);
        // When the activity is rebuilt, the bundle carries the fixed "inputCon" text that
        // onSaveInstanceState stores, and that text is only logged.
        if (savedInstanceState != null) {
            Log.d("1608",savedInstanceState.getString("inputCon"));
        } else {
            Log.d("1608","nulll");
        }
        spUtils=new  SPUtils();
        // Falls back to a single space when no token is stored, and that value is then sent as the
        // logintoken header.
        logintoken= (String) spUtils.get(GerenxinxiActivity.this,"logintoken"," ");//取出logintoken

        fanhui=(ImageView) findViewById(R.id.fanhui);
        title=(TextView) findViewById(R.id.biaoti);
        Rtouxiang=(RelativeLayout) findViewById(R.id.activity_my_info_head_rl);
        Rtouxiang.setOnClickListener(this);
        Rnicheng=(RelativeLayout) findViewById(R.id.activity_my_info_name_rl);
        Rnicheng.setOnClickListener(this);
        Rname=(RelativeLayout) findViewById(R.id.activity_my_info_xm_rl);
        Rname.setOnClickListener(this);
        Rsex=(RelativeLayout) findViewById(R.id.activity_my_info_sex_rl);
        Rsex.setOnClickListener(this);
        Rage=(RelativeLayout) findViewById(R.id.activity_my_info_age_rl);
        Rage.setOnClickListener(this);
        Rdizhi=(RelativeLayout) findViewById(R.id.activity_my_info_address_rl);
        Rdizhi.setOnClickListener(this);
        Rdianhua=(RelativeLayout) findViewById(R.id.activity_my_info_phone_rl);
        Rdianhua.setOnClickListener(this);
        Rsfz=(RelativeLayout) findViewById(R.id.activity_my_info_sfz_rl);
        Rsfz.setOnClickListener(this);
        Ryinhang=(RelativeLayout) findViewById(R.id.activity_my_info_blanck_rl);
        Ryinhang.setOnClickListener(this);
        Rsuozaidi=(RelativeLayout) findViewById(R.id.activity_my_info_city_rl);
        Rsuozaidi.setOnClickListener(this);
        Rhuji=(RelativeLayout) findViewById(R.id.activity_my_info_hj_rl);
        Rhuji.setOnClickListener(this);


        Tnicheng=(TextView) findViewById(R.id.activity_my_info_name_text);
        Tname=(TextView) findViewById(R.id.activity_my_info_xm_text);
        Tage=(TextView) findViewById(R.id.activity_my_info_age_text);
        Tsex=(TextView) findViewById(R.id.activity_my_info_sex_text);
        Tdizhi=(TextView) findViewById(R.id.activity_my_info_address_text);
        Tdianhua=(TextView) findViewById(R.id.activity_my_info_phone_text);
        Tsfz=(TextView) findViewById(R.id.activity_my_info_sfz_text);
        Tyinhang=(TextView) findViewById(R.id.activity_my_info_blanck_text);
        Tsuozaidi=(TextView) findViewById(R.id.activity_my_info_city_text);
        Thuji=(TextView) findViewById(R.id.activity_my_info_hj_text);



        Itouxiang=(ImageView) findViewById(R.id.activity_my_info_head);
        // The title and back handling are set up before the first profile request is sent.
        fanhuia();
        init();
    }

    /**
     * Fetches the profile asynchronously. The error callback does nothing, so on failure the rows
     * keep whatever text they already show.
     */
    private void init() {
        OkHttpUtils.post()
                .url(getResources().getString(R.string.http_xutils_zpf_al_cs) + "/glb/api/glb_user/getUserInfo" )
                .addHeader("logintoken",logintoken)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {

                        String result = response.toString();
                        Log.d("1608","这是啥"+result);
                        // The reply counts as having data if its code is 1. Otherwise only a
                        // toast is shown and the views keep their current text.
                        Boolean success=CodeUtil.code(result)==1;
                        if(!success){
                            Toast.makeText(GerenxinxiActivity.this, "暂无数据", Toast.LENGTH_SHORT).show();
                        }
                        else{
                            Gson gson = new Gson();
                            // The reply is parsed only after the code check, and every row reads
                            // from getData(), so a code-1 reply is expected to carry a data
                            // object.
                            GerenxinxiEntity gerenxinxiEntity= gson.fromJson(result, GerenxinxiEntity.class);
                            Tnicheng.setText(gerenxinxiEntity.getData().getNickname());
                            Tname.setText(gerenxinxiEntity.getData().getTrue_name());
                            Tage.setText(gerenxinxiEntity.getData().getAge());
                            Tdizhi.setText(gerenxinxiEntity.getData().getAddress());
                            Tdianhua.setText(gerenxinxiEntity.getData().getPhone());
                            Tsfz.setText(gerenxinxiEntity.getData().getId_card());
                            Tyinhang.setText(gerenxinxiEntity.getData().getBank_card());
                            Tsuozaidi.setText(gerenxinxiEntity.getData().getCity());
                            Thuji.setText(gerenxinxiEntity.getData().getHouse_city());
                            //存储头像图片路径
                            spUtils.put(GerenxinxiActivity.this,"touxiang",gerenxinxiEntity.getData().getFace());
                            // The server returns a relative face path, so it is prefixed with the
                            // same base URL as the API before Glide loads it as a bitmap.
                            Glide.with(GerenxinxiActivity.this).load(getResources().getString(R.string.http_xutils_zpf_al_cs)+gerenxinxiEntity.getData().getFace()).asBitmap().into(Itouxiang);
                            sex=gerenxinxiEntity.getData().getSex();
                            // Code "2" shows 女 and any other value, including null, shows 男. Case
                            // 9 in onActivityResult maps the editor's reply the same way.
                            if("2".equals(gerenxinxiEntity.getData().getSex())){
                                Tsex.setText("女");
                            }else {
                                Tsex.setText("男");
                            }
                        }
                    }
                });
    }

    /**
     * 返回键
     */
    private void fanhuia() {
        title.setText("个人信息");
        // The back icon returns result code 1 to the caller, with the nickname currently on screen
        // under "neirong".
        fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.putExtra("neirong",""+Tnicheng.getText().toString());
                setResult(1, intent);
                finish();
            }
        });
    }
    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();

        // Each editable row starts GRXXItemActivity with the server field name under "key" and its
        // own request code: nickname 0, true_name 1, age 2, address 3, id_card 5, bank_card 6,
        // city 7, house_city 8, sex 9. onActivityResult uses that code to pick the row to update.
        switch(view.getId()){
            case R.id.activity_my_info_head_rl:
                // The action sheet is shown right away, without waiting for the answer to this
                // permission request.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE},1);
                new ActionSheetDialog(this).builder()
                        .setCancelable(true)
                        .setCanceledOnTouchOutside(true)
                        .addSheetItem("相册", ActionSheetDialog.SheetItemColor.Blue,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        Intent intent = new Intent(Intent.ACTION_PICK,null);
                                        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                                        // Request 10: the picked image's Uri comes back in the
                                        // result Intent and goes straight to startPhotoZoom.
                                        startActivityForResult(intent, 10);
                                    }
                                })
                        .addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Blue,
                                new ActionSheetDialog.OnSheetItemClickListener() {

                                    @Override
                                    public void onClick(int which) {
                                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                        Log.d("1608","走的1");
                                        // The photo is written to xiaoma.jpg at the storage root.
                                        // Request 11 rebuilds the same path to crop it, so both
                                        // names must stay in step.
                                        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(),"xiaoma.jpg")));
                                        Log.d("1608","走的2");
                                        startActivityForResult(intent,11);
                                    }
                                })
                        .show();
                break;

            case R.id.activity_my_info_name_rl://昵称

                intent.setClass(GerenxinxiActivity.this,GRXXItemActivity.class);
                bundle.putString("key","nickname");
                intent.putExtras(bundle);
                startActivityForResult(intent,0);
                break;

            case R.id.activity_my_info_xm_rl://姓名

                intent.setClass(GerenxinxiActivity.this,GRXXItemActivity.class);
                bundle.putString("key","true_name");
                intent.putExtras(bundle);

                startActivityForResult(intent,1);

                break;
            case R.id.activity_my_info_sex_rl://性别

                intent.setClass(GerenxinxiActivity.this,GRXXItemActivity.class);
                bundle.putString("key","sex");
                // Besides the field name, the sex editor also gets the current code from init,
                // which is null until the profile has loaded.
                bundle.putString("sex",sex);
                intent.putExtras(bundle);
                startActivityForResult(intent,9);

                break;
            case R.id.activity_my_info_age_rl://年龄

                intent.setClass(GerenxinxiActivity.this,GRXXItemActivity.class);
                bundle.putString("key","age");
                intent.putExtras(bundle);
                startActivityForResult(intent,2);

                break;

            case R.id.activity_my_info_address_rl://地址

                intent.setClass(GerenxinxiActivity.this,GRXXItemActivity.class);
                bundle.putString("key","address");
                intent.putExtras(bundle);

                startActivityForResult(intent,3);

                break;
            case R.id.activity_my_info_phone_rl://电话

                // The phone row only shows a toast and opens no editor, so no request code is used
                // for it.
                Toast.makeText(GerenxinxiActivity.this, "此功能暂未开放", Toast.LENGTH_SHORT).show();

                break;
            case R.id.activity_my_info_sfz_rl://身份证

                intent.setClass(GerenxinxiActivity.this,GRXXItemActivity.class);
                bundle.putString("key","id_card");
                intent.putExtras(bundle);

                startActivityForResult(intent,5);


                break;
            case R.id.activity_my_info_blanck_rl://银行卡


                intent.setClass(GerenxinxiActivity.this,GRXXItemActivity.class);
                bundle.putString("key","bank_card");
                intent.putExtras(bundle);

                startActivityForResult(intent,6);
                break;
            case R.id.activity_my_info_city_rl://所在地


                intent.setClass(GerenxinxiActivity.this,GRXXItemActivity.class);
                bundle.putString("key","city");
                intent.putExtras(bundle);

                startActivityForResult(intent,7);

                break;
            case R.id.activity_my_info_hj_rl://户籍

                intent.setClass(GerenxinxiActivity.this,GRXXItemActivity.class);
                bundle.putString("key","house_city");
                intent.putExtras(bundle);

                startActivityForResult(intent,8);
                break;
        }

    }
    @SuppressLint("SimpleDateFormat")
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("1608",requestCode+"++"+"相机1"+data);
        // A cancelled camera, gallery, crop or editor leaves everything as it was.
        if (resultCode == RESULT_CANCELED) return;
        // Field editors return their text under "neirong". The camera and the crop can come back
        // with no Intent when they write to a file, so requests 11 and 12 are also handled in the
        // else branch.
        if(data!=null){
            String s=data.getStringExtra("neirong");
            switch (requestCode){

                case 0:
                    // The nickname is also saved under "name" in SPUtils, while the other fields
                    // only update their row.
                    spUtils.put(GerenxinxiActivity.this,"name",s);
                    Tnicheng.setText(s);
                    break;
                case 1:
                    Tname.setText(s);
                    break;
                case 2:
                    Tage.setText(s);
                    break;
                case 3:
                    Tdizhi.setText(s);
                    break;
                case 5:
                    Tsfz.setText(s);
                    break;
                case 6:
                    Tyinhang.setText(s);
                    break;

                case 7:
                    Tsuozaidi.setText(s);
                    break;

                case 8:
                    Thuji.setText(s);
                    break;
                case 9:
                    if(s.equals("2")){
                        Tsex.setText("女");
                    }else {
                        Tsex.setText("男");
                    }
                    break;

                case 10:
                    // Request 10 (gallery): the chosen image always goes through the crop before
                    // any upload.
                    Uri uri = data.getData();
                    startPhotoZoom(uri);

                    break;
                case 12:
                    Log.d("1608","裁剪结束..");
                    try (InputStream in = getContentResolver().openInputStream(uritempFile)) {
                        // Reads the crop from the file the crop intent wrote. If the file is
                        // missing, the exception is only printed and nothing is uploaded.
                        bitmap = BitmapFactory.decodeStream(in);
                        Log.d("1608",bitmap+"--"+uritempFile);
                    } catch (IOException e) {
                        bitmap = null;
                        e.printStackTrace();
                    }
                    // Only a decoded crop is uploaded. A null bitmap from an unreadable file skips
                    // the upload.
                    if (bitmap != null) touxiangupost();
                    break;

                case 11:
                    Log.d("1608","相机完毕");
                    // Request 11 takes the photo from the path the camera intent was given, not
                    // from the Intent, and then crops it.
                    File temp = new File(Environment.getExternalStorageDirectory()+ "/xiaoma.jpg");
                    Log.d("1608","相机完毕"+temp+"------"+Uri.fromFile(temp));
                    startPhotoZoom(Uri.fromFile(temp));
                    break;

            }
        }else{
            switch (requestCode){
                case 11:
                    Log.d("1608","相机完毕上");
                    File temp = new File(Environment.getExternalStorageDirectory()+ "/xiaoma.jpg");
                    Log.d("1608","相机完毕上"+temp+"------"+Uri.fromFile(temp));
                    startPhotoZoom(Uri.fromFile(temp));
                    break;
                case 12:
                    Log.d("1608","裁剪结束null状态");
                    // The crop is in its file here too.
                    try (InputStream in = getContentResolver().openInputStream(uritempFile)) {
                        bitmap = BitmapFactory.decodeStream(in);
                    } catch (IOException e) {
                        // In this branch a read failure is dropped without printing.
                        bitmap = null;
                    }
                    if (bitmap != null) touxiangupost();
                    break;
            }
        }


    }



    /**
     * Starts the system crop for uri with a 1:1 ratio and a 150 by 150 output, and the result
     * comes back under request 12.
     */
    public void startPhotoZoom(Uri uri) {
        Log.d("1608","剪切进来");
        Intent intent = new Intent("com.android.camera.action.CROP");
        // The later EXTRA_OUTPUT put below replaces this value under the same key, so the crop is
        // written to uritempFile (small.jpg).
        intent.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(new File(Environment.getExternalStorageDirectory(),"xiaom.jpg")));
        intent.setDataAndType(uri, "image/*");
        // 开启裁剪：调用系统自带的“裁剪图片”的软件
        intent.putExtra("crop", "true");
// 裁剪宽高的比例，1:1是正方形
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
// 裁剪后输出图片的尺寸大小
        intent.putExtra("outputX", 150);
        intent.putExtra("outputY", 150);
        // With return-data false, the cropped bitmap is not carried in the result Intent, which is
        // why request 12 reads it from uritempFile.
        intent.putExtra("return-data", false);
        uritempFile = Uri.parse("file:///"+ Environment.getExternalStorageDirectory().getPath() + "/small.jpg");
// 直接把裁剪后的图片保存到文件中
        intent.putExtra(MediaStore.EXTRA_OUTPUT,uritempFile);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        startActivityForResult(intent, 12);
    }
    /**
     * Writes bitmap to a file with GetFile and posts it as the multipart part "file" with the
     * token header. Callers only reach it with a non-null bitmap. On any reply it calls init, so
     * the avatar and rows are reloaded from the server. The error callback is empty, so a failure
     * leaves the old avatar shown.
     */
    public void touxiangupost() {
        Log.d("1608", bitmap + "----------分割----------");
        avatarPath = GetFile.getFile(bitmap, 1, "2").toString();
        File img = new File(avatarPath);
        Log.d("1608", avatarPath + "----------分割----------" + img);

        OkHttpUtils.post().url(getResources().getString(R.string.http_xutils_zpf_al_cs) +"/glb/api/glb_user/upface")
                .addFile("file","multipart/form-data",img)
                .addHeader("logintoken", logintoken)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        String result = response.toString();
                        Log.d("1608", result);
                            init();
                    }
                });
    }
    /**
     * Takes a bitmap from the "data" extra, saves it as temphead.jpg through FileUtilcll, keeps
     * the returned path in urlpath and shows the bitmap in the avatar view. An Intent without
     * extras changes nothing.
     */
    private void setPicToView(Intent picdata) {
        Bundle extras = picdata.getExtras();
        if (extras != null) {
            bitmap = extras.getParcelable("data");
           urlpath= FileUtilcll.saveFile(GerenxinxiActivity.this, "temphead.jpg", bitmap);
            Log.d("1608", bitmap + "----------路径----------" + urlpath);
           Itouxiang.setImageBitmap(bitmap);
        }
    }
    @Override
    protected void onRestart() {
        super.onRestart();
        init();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        content = "我打打打打";
        outState.putString("inputCon",  content);
        Log.d("1608","执行了onSaveInstanceState");
    }
}
