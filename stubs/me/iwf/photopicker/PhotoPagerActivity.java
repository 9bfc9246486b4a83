// Stands in for the preview screen of the PhotoPicker library: pages through the photos (with their text and
// time, if given), can delete the current one, and returns the photos left under KEY_SELECTED_PHOTOS.
package me.iwf.photopicker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class PhotoPagerActivity extends Activity {
    private ArrayList<String> photos, contents, times;
    private ViewPager pager;
    private TextView info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent in = getIntent();
        photos = in.getStringArrayListExtra(PhotoPreview.EXTRA_PHOTOS);
        if (photos == null) photos = new ArrayList<>();
        contents = in.getStringArrayListExtra(PhotoPreview.EXTRA_CONTENTS);
        times = in.getStringArrayListExtra(PhotoPreview.EXTRA_TIMES);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        if (in.getBooleanExtra(PhotoPreview.EXTRA_SHOW_DELETE, true)) {
            Button delete = new Button(this);
            delete.setText("删除");
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap deletes the photo at once in this stub, unlike the PhotoPicker
                    // library, which asks for confirmation before removing the last photo and
                    // otherwise offers an undo.
                    int i = pager.getCurrentItem();
                    if (i < photos.size()) {
                        photos.remove(i);
                        if (contents != null && i < contents.size()) contents.remove(i);
                        if (times != null && i < times.size()) times.remove(i);
                    }
                    if (photos.isEmpty()) { onBackPressed(); return; }
                    pager.getAdapter().notifyDataSetChanged();
                    showInfo(pager.getCurrentItem());
                }
            });
            root.addView(delete);
        }
        pager = new ViewPager(this);
        pager.setAdapter(new PagerAdapter() {
            public int getCount() { return photos.size(); }
            public boolean isViewFromObject(View view, Object o) { return view == o; }
            public int getItemPosition(Object object) { return POSITION_NONE; }
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView iv = new ImageView(PhotoPagerActivity.this);
                String p = photos.get(position);
                if (p != null && p.startsWith("http")) Glide.with(PhotoPagerActivity.this).load(p).into(iv);
                else iv.setImageBitmap(BitmapFactory.decodeFile(p));
                container.addView(iv);
                return iv;
            }
            public void destroyItem(ViewGroup container, int position, Object object) { container.removeView((View) object); }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) { showInfo(position); }
        });
        root.addView(pager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        info = new TextView(this);
        root.addView(info);
        setContentView(root);
        int current = in.getIntExtra(PhotoPreview.EXTRA_CURRENT_ITEM, 0);
        pager.setCurrentItem(current);
        showInfo(current);
    }

    private void showInfo(int i) {
        StringBuilder sb = new StringBuilder().append(i + 1).append('/').append(photos.size());
        if (times != null && i < times.size() && times.get(i) != null) sb.append("  ").append(times.get(i));
        if (contents != null && i < contents.size() && contents.get(i) != null) sb.append('\n').append(contents.get(i));
        info.setText(sb);
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_OK, new Intent().putStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS, photos));
        super.onBackPressed();
    }
}
