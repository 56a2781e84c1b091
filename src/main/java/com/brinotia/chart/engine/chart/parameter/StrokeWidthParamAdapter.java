/*
 * Adapter over the stroke width keys from Helper.getLinesWidth; each row is drawn as an image
 * whose background resource comes from Helper.getLineStrokeResId.
 */
package com.brinotia.chart.engine.chart.parameter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brinotia.chart.engine.utils.Helper;
import com.brinotia.chart.enginev2.R;

import java.util.LinkedList;

/**
 * 
 * @ClassName: StrokeWidthParamAdapter
 * @Function: 线粗细适配器
 */
public class StrokeWidthParamAdapter extends BrinotiaAdapter<Integer>{
    
    @Override
    public LinkedList<Integer> getDatas() {
        return Helper.getLinesWidth();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row view passed in through convertView is reused, so the layout is inflated only for
        // new rows.
        if(convertView == null){
            convertView = Helper.getInflater().inflate(R.layout.innochart_parameter_item_image_layout, null);
        }
        ImageView imageView = (ImageView)convertView.findViewById(R.id.itemView);
        // The item is unboxed to an int key, so a null entry would throw before the resource
        // lookup.
        int key = this.getItemByPosition(position);
        int resId = Helper.getLineStrokeResId(key);
        imageView.setBackgroundResource(resId);
        return convertView;
    }

}
