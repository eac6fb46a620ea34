/*
 * Grid of slide thumbnails for a presentation whose pictures are saved as numbered jpg files;
 * tapping one returns its position to the caller. onCreate reads the slide count from the "all"
 * extra, loadPictures builds the path list and measures one image, and only then initViews hands
 * both to PictureAdapter. Events received while the screen is open refresh single thumbnails.
 */
package com.renroria.hitebridge.ui;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.renroria.communication.bean.PPTPictureSaveBean;
import com.renroria.communication.event.CommunicationEvent;
import com.renroria.hitebridge.R;
import com.renroria.hitebridge.adapter.PictureAdapter;
import com.renroria.library.config.AppConfig;
import com.renroria.library.base.BaseActivity;
import com.renroria.library.utils.LogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CoursewareIndexActivity extends BaseActivity implements View.OnClickListener,PictureAdapter.OnPictureClickListener {

    private TextView  titleView;

    private RecyclerView recyclerView;
    private List<String> pictureFiles = new ArrayList<>();
    private PictureAdapter adapter;
    /**
     * Number of grid columns.
     */
    private static int spanCount = 3;
    private int totalCount;
    private int imageWidth = 0;
    private int imageHeight = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Guarded because registering the same subscriber twice makes EventBus throw.
        if(!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        setContentView(R.layout.activity_courseware_index);
        Intent intent = getIntent();
        totalCount = intent.getIntExtra("all",0);
        loadPictures();
        initViews();

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventMessage(CommunicationEvent event) {
        int what = event.getOrder();
        CommunicationEvent.Type type = event.getType();
        // Acts only when the order has the value-4 bit set, e.g. order 6 passes and order 3 does
        // not, and then only on PPT_PIC, which redraws the item at the event's index.
        if((what&4) == 4){
            switch (type){
                case PPT_PIC:
                    adapter.updateItem(event.getIndex());
                    break;
            }
        }
    }

    /**
     * Adds one path per slide, key=0.jpg through key=(totalCount-1).jpg, whether or not the file
     * exists yet, so list positions match slide indices; a missing directory or a count of 0
     * leaves the grid empty.
     */
    private void loadPictures() {
        File dirFile = new File(AppConfig.PPT_PICTURE_DIR);
        if(dirFile.exists()){
            for(int i=0;i<totalCount;i++){
                String filename = AppConfig.PPT_PICTURE_DIR + File.separator + PPTPictureSaveBean.key + "=" + i + ".jpg";
                File f = new File(filename);
                // Only the first existing file is measured; once imageWidth is non-zero later
                // files are skipped, and that one size is passed to the adapter for every item.
                if(imageWidth == 0){
					if(f.exists()){
						int[] imageSize = getImageSize(filename);
						imageWidth = imageSize[0];
						imageHeight = imageSize[1];
					}
				}
                pictureFiles.add(filename);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * inJustDecodeBounds makes decodeFile read only the header and fill outWidth and outHeight
     * without allocating a bitmap; the result is {width, height}.
     */
    public static int[] getImageSize(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return new int[]{options.outWidth,options.outHeight};
    }

    private void initViews() {
        recyclerView = (RecyclerView) findViewById(R.id.courseware_index_rv);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, spanCount,
                LinearLayoutManager.VERTICAL, false);

        recyclerView.setLayoutManager(gridLayoutManager);
         adapter = new PictureAdapter(this,pictureFiles,imageWidth,imageHeight);
        adapter.setOnPictureClickListener(this);
        recyclerView.setAdapter(adapter);

        findViewById(R.id.topbar_back).setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.topbar_title);
        titleView.setText(getString(R.string.index_pager));

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Only the top-bar back button is registered with this listener, so any click arriving here
     * closes the screen.
     */
    @Override
    public void onClick(View v) {
        finish();
    }

    /**
     * Sends the chosen position back under "clickPosition" with RESULT_OK, which the starting
     * activity receives as its activity result.
     */
    @Override
    public void onItemClick(View v,int position) {
        LogUtils.debug("position == " + position);
        Intent intent = new Intent();
        intent.putExtra("clickPosition",position);
        setResult(RESULT_OK,intent);

        finish();
    }
}
