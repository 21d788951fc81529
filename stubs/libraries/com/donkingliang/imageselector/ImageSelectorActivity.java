// Stand-in for the ImageSelector library (com.donkingliang.imageselector, not served by any
// registry): a small picker listing the image files on the device's storage.
package com.donkingliang.imageselector;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.donkingliang.imageselector.utils.ImageSelector;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Lists the image files found on the external storage, newest first, and lets the user check up
 * to the allowed number; 确定 returns their paths under {@link ImageSelector#SELECT_RESULT}. With the
 * camera allowed, 拍照 takes a photo, stores it under the app's pictures folder and adds it checked.
 */
public class ImageSelectorActivity extends Activity {

    private static final int REQUEST_CAMERA = 1;
    private static final String[] IMAGE_TYPES = {".jpg", ".jpeg", ".png", ".gif", ".bmp", ".webp"};

    private final List<String> mPaths = new ArrayList<>();
    private ArrayAdapter<String> mAdapter;
    private ListView mListView;
    private Button mConfirm;
    private int mMax;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        mMax = intent.getBooleanExtra(ImageSelector.IS_SINGLE, false)
                ? 1 : intent.getIntExtra(ImageSelector.MAX_SELECT_COUNT, 0);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        mListView = new ListView(this);
        mListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        // Each row shows only the path as text with a checkbox, unlike the ImageSelector library,
        // which shows a grid of image thumbnails.
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, mPaths);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mMax > 0 && mListView.isItemChecked(position) && checkedPaths().size() > mMax) {
                    mListView.setItemChecked(position, false);
                    Toast.makeText(ImageSelectorActivity.this,
                            "最多只能选择" + mMax + "张图片", Toast.LENGTH_SHORT).show();
                }
                updateConfirm();
            }
        });
        TextView empty = new TextView(this);
        empty.setText("没有找到图片");
        empty.setGravity(Gravity.CENTER);
        root.addView(empty, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        mListView.setEmptyView(empty);
        root.addView(mListView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        LinearLayout buttons = new LinearLayout(this);
        if (intent.getBooleanExtra(ImageSelector.USE_CAMERA, false)) {
            Button camera = new Button(this);
            camera.setText("拍照");
            camera.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    if (capture.resolveActivity(getPackageManager()) != null) {
                        startActivityForResult(capture, REQUEST_CAMERA);
                    } else {
                        Toast.makeText(ImageSelectorActivity.this, "没有可用的相机", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            buttons.addView(camera, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        mConfirm = new Button(this);
        mConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                data.putStringArrayListExtra(ImageSelector.SELECT_RESULT, checkedPaths());
                setResult(RESULT_OK, data);
                finish();
            }
        });
        buttons.addView(mConfirm, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);
        setContentView(root);
        updateConfirm();

        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<File> found = new ArrayList<>();
                // In this stub, images are found by walking the external storage tree and matching
                // file extensions, skipping dot-named entries and empty files, unlike the library,
                // which queries the device's media database.
                scan(Environment.getExternalStorageDirectory(), found);
                Collections.sort(found, new Comparator<File>() {
                    @Override
                    public int compare(File a, File b) {
                        return Long.compare(b.lastModified(), a.lastModified());
                    }
                });
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        for (File file : found) {
                            mPaths.add(file.getAbsolutePath());
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                });
            }
        }).start();
    }

    private static void scan(File dir, List<File> found) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            String name = file.getName().toLowerCase(Locale.ROOT);
            if (name.startsWith(".")) {
                continue;
            }
            if (file.isDirectory()) {
                scan(file, found);
            } else {
                for (String type : IMAGE_TYPES) {
                    if (name.endsWith(type) && file.length() > 0) {
                        found.add(file);
                        break;
                    }
                }
            }
        }
    }

    private ArrayList<String> checkedPaths() {
        ArrayList<String> checked = new ArrayList<>();
        SparseBooleanArray positions = mListView.getCheckedItemPositions();
        for (int i = 0; i < mPaths.size(); i++) {
            if (positions != null && positions.get(i)) {
                checked.add(mPaths.get(i));
            }
        }
        return checked;
    }

    private void updateConfirm() {
        int count = checkedPaths().size();
        mConfirm.setText(mMax > 0 ? "确定(" + count + "/" + mMax + ")" : "确定(" + count + ")");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAMERA || resultCode != RESULT_OK || data == null || data.getExtras() == null) {
            return;
        }
        // No output file is passed to the camera, so Android returns only a small thumbnail bitmap
        // in the data extra and that thumbnail is what gets saved, unlike the library, which has
        // the camera write a full-size photo to a file.
        Bitmap photo = (Bitmap) data.getExtras().get("data");
        File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (photo == null || dir == null) {
            return;
        }
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            Toast.makeText(this, "照片保存失败", Toast.LENGTH_SHORT).show();
            return;
        }
        mPaths.add(0, file.getAbsolutePath());
        mAdapter.notifyDataSetChanged();
        // the list shifted down by one: move the checks with it, then check the new photo
        SparseBooleanArray old = mListView.getCheckedItemPositions().clone();
        mListView.clearChoices();
        for (int i = 0; i < old.size(); i++) {
            if (old.valueAt(i)) {
                mListView.setItemChecked(old.keyAt(i) + 1, true);
            }
        }
        if (mMax <= 0 || checkedPaths().size() < mMax) {
            mListView.setItemChecked(0, true);
        }
        updateConfirm();
    }
}
