/*
 * Lists police contacts passed in as one string extra, split on commas into policeNames, which the
 * inner adapter reads directly from the outer activity. launch packs the string into the "police"
 * extra, and onCreate reads it before building the list view. Each row then breaks its entry into
 * a name part and a phone part.
 */
package com.veldafen.guardcloud;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

public class BasicCheckPoliceListActivity extends BaseActivity {
    private PoliceAdapter adapter;
    private ListView listView;
    private String[] policeNames;
    private String policeText;

    private class PoliceAdapter extends BaseAdapter {
        private LayoutInflater layoutInflater;

        public class PoliceViewHolder {
            public TextView nameView;
            public TextView phoneView;

            public PoliceViewHolder(View view) {
                this.nameView = (TextView) view.findViewById(R.id.tv_name);
                this.phoneView = (TextView) view.findViewById(R.id.tv_phone);
            }
        }

        public PoliceAdapter(Context context) {
            this.layoutInflater = LayoutInflater.from(context);
        }

        /**
         * A missing or empty extra leaves policeNames null, which yields zero rows instead of an
         * exception.
         */
        public int getCount() {
            return BasicCheckPoliceListActivity.this.policeNames != null ? BasicCheckPoliceListActivity.this.policeNames.length : 0;
        }

        public Object getItem(int i) {
            return BasicCheckPoliceListActivity.this.policeNames != null ? BasicCheckPoliceListActivity.this.policeNames[i] : null;
        }

        public long getItemId(int i) {
            return (long) i;
        }

        /**
         * A recycled row is reused as is; a new row gets a PoliceViewHolder stored as its tag, so
         * later calls read the holder back instead of repeating findViewById.
         */
        public View getView(int i, View view, ViewGroup viewGroup) {
            PoliceViewHolder policeViewHolder;
            if (view == null) {
                view = this.layoutInflater.inflate(R.layout.layout_basic_check_police_item, null);
                view.setTag(new PoliceViewHolder(view));
            }
            policeViewHolder = (PoliceViewHolder) view.getTag();
            // 每项格式为 "姓名(电话)"，去掉末尾的括号后按左括号拆分
            String[] split = BasicCheckPoliceListActivity.this.policeNames[i].substring(0, BasicCheckPoliceListActivity.this.policeNames[i].length() - 1).split("\\(");
            // For the entry Wang(5550), the trimmed text is Wang(5550 and split is [Wang, 5550].
            // The first part fills the police_name format and the second fills the police_phone
            // format, and both results are parsed as HTML.
            policeViewHolder.nameView.setText(Html.fromHtml(String.format(BasicCheckPoliceListActivity.this.getString(R.string.police_name), new Object[]{split[0]})));
            policeViewHolder.phoneView.setText(Html.fromHtml(String.format(BasicCheckPoliceListActivity.this.getString(R.string.police_phone), new Object[]{split[1]})));
            return view;
        }
    }

    private void readPoliceExtra() {
        // A value such as a(1),b(2) gives two entries; null or empty text skips the split and
        // leaves policeNames null.
        this.policeText = getIntent().getStringExtra("police");
        if (!TextUtils.isEmpty(this.policeText)) {
            this.policeNames = this.policeText.split(",");
        }
    }

    protected void initView() {
        super.initView();
        this.tvMiddleTitle.setText(R.string.basic_check_police_list_title);
        this.listView = (ListView) findViewById(R.id.list_view);
        this.adapter = new PoliceAdapter(this);
        this.listView.setAdapter(this.adapter);
    }

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The layout is set before initView so its findViewById calls can find list_view, and the
        // extra is read first so policeNames is ready when the adapter is attached.
        setContentView((int) R.layout.activity_basic_check_police_list);
        readPoliceExtra();
        initView();
    }

    public static void launch(Context context, String str) {
        Intent intent = new Intent(context, BasicCheckPoliceListActivity.class);
        intent.putExtra("police", str);
        context.startActivity(intent);
    }
}
