/*
 * Demonstrates SimpleListView with a ViewBindingAdapter that maps each ResultItem's text and
 * imgURL values onto a row's text and image views. Rows get a bordered image style, load-more
 * paging and a header view. onCreate builds the adapter over the items list, then appends the
 * first page from createItems. ListItemCallback appends another page on each page change and wires
 * clicks on row images. listView and adapter are package-visible so the callback and click
 * listener can reach them.
 */
package com.brivonex.mobile.demo;

import android.os.Bundle;
import android.view.LayoutInflater;

import com.brivonex.mobile.datasource.response.result.ResultItem;
import com.brivonex.mobile.ui.view.SimpleListView;
import com.brivonex.mobile.ui.view.adapter.ViewBindingAdapter;
import com.brivonex.mobile.ui.view.image.ImageStyle;

import java.util.ArrayList;
import java.util.List;

/**
 * @description  列表组件DEMO
 */
public class ListDemoActivity extends BaseDemoActivity {

    /**
     * 列表组件
     */
    SimpleListView                listView;

    /**
     * 列表组件绑定适配器
     */
    ViewBindingAdapter adapter;

    /**
     * Builds one page of 15 ResultItems, numbered 0 to 14 in their text and all sharing one image
     * address. Each call makes new objects, so later pages repeat the same texts.
     */
    protected List              createItems() {
        List items = new ArrayList();
        for (int i = 0; i < 15; i++) {
            ResultItem item = new ResultItem();
            item.addValue("text", "OK测试时效性" + i);
            item.addValue("imgURL", "http://img02.taobaocdn.com/tps/i2/T11iUIXhXcXXalwVP4-200-155.jpg");
            items.add(item);
        }
        return items;
    }

    /**
     * Starts empty; the first rows arrive through addItems at the end of onCreate.
     */
    private List                items    = new ArrayList();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(LayoutRes.list_demo);
        // The keys bound below must match the keys written in createItems and the key given to
        // putImageOptions.
        this.listView = (SimpleListView) findViewById(IdRes.demo_listview);

        /**
         * 设置CellValue
         */
        adapter = new ViewBindingAdapter(
                // ListView对象
                listView,
                // 数据列表
                items,
                // Cell布局
                LayoutRes.list_item_demo,
                // 绑定变量
                new String[] { "text", "imgURL" },
                // 对应布局对象ID
                new int[] { IdRes.demo_text, IdRes.demo_image });

        /**
         * 配置Cell具体属性
         */
        adapter.putImageOptions("imgURL",ImageStyle.borderedStyle(10, getResources().getColor(ColorRes.black)));

        /**
         * 设置Cell是否加载更多
         */
        adapter.setLoadMoreEnabled(true);

        /**
         * 设置Cell回调
         */
        adapter.setListener(new ListItemCallback(this));

        /**
         * 设置Cell显示
         */
        listView.setAdapter(adapter);

        /**
         * 设置HeaderView
         */
        listView.addHeaderView(LayoutInflater.from(this).inflate(LayoutRes.test_header, null));


        /**
         * 添加Cell值
         */
        adapter.addItems(createItems());
    }

}
