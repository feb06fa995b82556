/*
 * Lets the user pick images from the device's albums in a grid that shows one folder at a time,
 * chosen from a popup list. Images load on a background LoadImagesThread behind a progress dialog.
 * Selections live in selectedImages, keyed and valued by path; the map starts from an optional
 * JSON extra and is shared with each new ImageAdapter, so picks survive folder switches. Tapping a
 * thumbnail opens a full-screen ViewPager preview that grows out of the thumbnail, and Back closes
 * that preview before it closes the activity.
 */
package me.love.android.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.animation.DecelerateInterpolator;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.love.android.R;
import me.love.android.adapter.FolderAdapter;
import me.love.android.adapter.FolderAdapter.FolderItem;
import me.love.android.adapter.FolderAdapter.FolderListener;
import me.love.android.adapter.ImageAdapter;
import me.love.android.adapter.ImageAdapter.ImageItem;
import me.love.android.adapter.ImageAdapter.ImageListener;
import me.love.android.adapter.ViewPagerAdapter;
import me.love.android.util.CommonUtils;
import me.love.android.util.ImageLoader;
import me.love.android.util.ScreenInfo;
import me.love.android.widget.Dialog;
import me.love.android.widget.ViewPager;

public class SelectImages extends Activity implements FolderListener,ImageListener {
    public static Class targetClass;
    ImageAdapter imageAdapter;
    Context context;
    /**
     * Static, so the value is shared by every instance and outlives any one of them.
     */
    public static int minSelect;
    /**
     * Compared with selectedImages.size(); if it stays 0, every attempt to select is refused with
     * the limit toast.
     */
    public static int maxSelect;
    private TextView cancelText;
    TextView finishText;
    Dialog operateDialog = null;
    RelativeLayout folderLayout = null;
    private TextView folderNameText = null;
    TextView imageNumText = null;
    GridView gridView = null;
    ProgressDialog loadingDialog;
    ViewPager viewPager;
    //文件夹
    PopupWindow folderPopup;
    ListView folderListView;
    FolderAdapter folderAdapter;

    Map folderImages = new HashMap();//存放文件夹名称与该文件夹下所有图片路径集合
    /**
     * Every image path; used when the chosen folder name has no entry in folderImages.
     */
    List<String> allImages = new ArrayList<String>();
    private List<String> tempImages = new ArrayList<String>();//临时图片集

    Map selectedImages = new HashMap();//获得已选中的照片路径
    List folders = new ArrayList();

    Handler handler = new SelectImagesHandler(this);


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.select_images);
        context = this;
        createDialog();
        initViews();
        bindListeners();
        Intent intent = getIntent();
        // Preselected paths arrive as a JSON object, which replaces the empty map before
        // loadImages runs.
        if(!CommonUtils.isEmpty((Object)intent.getStringExtra("json"))){
            selectedImages = JSON.parseObject(intent.getStringExtra("json"));
        }
        loadImages();
    }

    private void initViews() {
        cancelText = (TextView)findViewById(R.id.cancel);
        finishText = (TextView)findViewById(R.id.finish);
        folderLayout = (RelativeLayout)findViewById(R.id.folderLayout);
        folderNameText = (TextView)findViewById(R.id.folderName);
        imageNumText = (TextView)findViewById(R.id.imageNum);
        gridView = (GridView)findViewById(R.id.gridView);
        viewPager = (ViewPager)findViewById(R.id.viewPager);

        folderListView = new ListView(context);
        // The last argument makes the popup focusable, so it takes key input while shown.
        folderPopup = new PopupWindow(folderListView,
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT,
                true);
    }

    private void bindListeners() {
        cancelText.setOnClickListener(new SelectCancelListener(this));
        finishText.setOnClickListener(new SelectFinishListener(this));
        folderLayout.setOnClickListener(new FolderClickListener(this));
    }

    private void loadImages() {
        // Kept in loadingDialog so it can be dismissed later, including from onDestroy.
        loadingDialog = ProgressDialog.show(this,null,"正在加载...");
        new Thread(new LoadImagesThread(this)).start();
    }

    private void createDialog() {
        Dialog.Builder builder = new Dialog.Builder(context);
        builder.setTitle("操作提示");
        builder.setPositiveButton("确定",new SelectDialogOkListener(this));
        operateDialog = builder.create();
        builder.setMessage("你的相册中还没有图片哦,现在去拍一张吧!");
    }

    @Override
    protected void onDestroy() {
        if(operateDialog!=null) operateDialog.dismiss();
        if(loadingDialog!=null) loadingDialog.dismiss();

        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode,KeyEvent event) {
        boolean returnValue = true;
        // Only the first Back event is handled here; repeats and other keys go to the default
        // handling. With the preview open, one press hides it and a second press finishes the
        // activity.
        if(keyCode==KeyEvent.KEYCODE_BACK&&event.getRepeatCount()==0) {
            if(viewPager.getVisibility()==View.VISIBLE) {
                viewPager.setVisibility(View.GONE);
            } else {
                finish();
            }
        } else {
            returnValue = super.onKeyDown(keyCode,event);
        }
        return returnValue;
    }

    @Override
    public void onImageClicked(ImageItem imageItem) {
        // tempImages is reused, so a tap previews exactly the clicked image, at index 0.
        tempImages.clear();
        tempImages.add(imageItem.path);
        showPreview(imageItem.thumbnail,0,tempImages);
    }

    @Override
    public void toggleSelect(ImageItem imageItem) {
        // The icon's tag holds the drawable id of its current state, so matching switch7_off means
        // the image is not yet selected.
        if(Integer.parseInt(imageItem.selectIcon.getTag().toString())==R.drawable.switch7_off) {
            // With maxSelect 9 and nine already chosen, a tenth tap shows 最多可选9张图片 and changes
            // nothing.
            if(selectedImages.size()>=maxSelect) {
                Toast toast = Toast.makeText(context,"最多可选"+maxSelect+"张图片",Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER,0,0);
                toast.show();
            } else {
                imageItem.selectIcon.setImageResource(R.drawable.switch7_on);
                imageItem.selectIcon.setTag(R.drawable.switch7_on);
                // Darkens a selected thumbnail with a translucent black filter; setting the filter
                // to null below removes it.
                imageItem.thumbnail.setColorFilter(Color.parseColor("#77000000"));

                selectedImages.put(imageItem.path,imageItem.path);
                // Shows the running count, e.g. (3) 完成 after three picks.
                finishText.setText("("+selectedImages.size()+") 完成");
            }
        } else {
            imageItem.selectIcon.setImageResource(R.drawable.switch7_off);
            imageItem.selectIcon.setTag(R.drawable.switch7_off);
            imageItem.thumbnail.setColorFilter(null);

            selectedImages.remove(imageItem.path);
            finishText.setText("("+selectedImages.size()+") 完成");
        }
    }


    private void showPreview(final ImageView thumbnailView,final int position,final List<String> images) {
        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(createPreviewViews(images));
        viewPagerAdapter.setBackgroundColor(Color.BLACK);
        viewPager.setAdapter(viewPagerAdapter);
        viewPager.setCurrentItem(position);
        viewPager.setVisibility(View.VISIBLE);
        Rect r = new Rect();
        thumbnailView.getGlobalVisibleRect(r);
        // The pivot is placed at the thumbnail so the scale-up starts from there.
        viewPager.setPivotX(r.left+thumbnailView.getHeight()/2);
        // Global coordinates are screen-based, so the content area's top is subtracted: a
        // thumbnail at top 400, with content top 75 and height 100, gives pivotY 375.
        viewPager.setPivotY(r.top-ScreenInfo.contentRect.top+thumbnailView.getHeight()/2);
        AnimatorSet xyAnimatorSet = new AnimatorSet();
        // Both axes scale from 0 to 1 together over 300 ms with deceleration.
        ObjectAnimator xAnimator = ObjectAnimator.ofFloat(viewPager,"scaleX",0,1);
        ObjectAnimator yAnimator = ObjectAnimator.ofFloat(viewPager,"scaleY",0,1);
        xyAnimatorSet.play(xAnimator).with(yAnimator);
        xyAnimatorSet.setDuration(300);
        xyAnimatorSet.setInterpolator(new DecelerateInterpolator());
        xyAnimatorSet.start();
        // Only the view at position gets the extra load through loadPreview; the others have only
        // the display call made in createPreviewViews.
        loadPreview(thumbnailView,(ImageView)viewPagerAdapter.getViews().get(position),images.get(position));
    }

    /**
     * One full-size ImageView per path, in list order, so index i of the result matches
     * images.get(i).
     */
    public List<View> createPreviewViews(List<String> images) {
        List<View> previewViews = new ArrayList<View>();
        for(int i = 0;i<images.size();i++) {
            ImageView imageView = new ImageView(context);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
            imageView.setLayoutParams(layoutParams);
            ImageLoader.getInstance().display(imageView,images.get(i));
            previewViews.add(imageView);
        }
        return previewViews;
    }


    private void loadPreview(final ImageView src,final ImageView target,String url) {
        ImageLoader imageLoader = ImageLoader.getInstance();
        // The callback gets both the preview view and the source thumbnail.
        PreviewLoadCallback loadCallback = new PreviewLoadCallback(this,target,src);
        ImageLoader.getInstance();
        imageLoader.load(url,loadCallback,2);
    }

    //文件夹
    @Override
    public void onFolderSelected(FolderItem folderItem) {
        String folderName = folderItem.folderData.get("name").toString();

        List list;
        // A name with no entry in folderImages falls back to allImages.
        if(folderImages.containsKey(folderName)) {
            list = (List)folderImages.get(folderName);
        } else {
            list = allImages;
        }

        // Reads the adapter's items, not the folders field that this local hides; every check flag
        // is reset so only the tapped folder ends up marked true.
        List folders = folderAdapter.getItems();
        for(int i = 0;i<folders.size();i++) {
            Map folderData = (Map)folders.get(i);
            if(folderData.get("check").toString().equals("true")) {
                folderData.put("check","false");
            }
        }
        folderItem.folderData.put("check","true");
        folderAdapter.notifyDataSetChanged();

        // Each new adapter gets the same selectedImages map, so images picked in other folders
        // stay marked.
        imageAdapter = new ImageAdapter(this,list,selectedImages);
        gridView.setAdapter(imageAdapter);
        folderNameText.setText(folderName);
        // Count label, e.g. 12张 for twelve images.
        imageNumText.setText(list.size()+"张");
        folderPopup.dismiss();
    }
}
