/*
 * Binds a list of MagazineCategory items to rows of the row_magazine_categories_list layout,
 * showing each category's name and tagging the row with the category's relative URL.
 */
package com.meltarix.portal.magazine.categories;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import de.web.mobile.android.mail.R;

import java.util.List;

public class MagazineCategoriesListAdapter extends ArrayAdapter<MagazineCategory> {

    private final LayoutInflater inflater;

    public MagazineCategoriesListAdapter(final Activity activity, final List<MagazineCategory> mcList) {
        super(activity, R.layout.row_magazine_categories_list, mcList);
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        View returnView = convertView;

        // Recycled rows skip inflation and are only rebound below, so every value set later must
        // be set on each call or data from an earlier position would remain.
        if (convertView == null) {
            // Inflate a new view
            returnView = inflater.inflate(R.layout.row_magazine_categories_list, null);
        }

        MagazineCategory category = getItem(position);

        TextView textView = returnView.findViewById(R.id.txt_category);
        textView.setText(category.getName());

        // The URL is stored under the category_tag key, so code that holds the row view can read
        // the address without going back to the adapter.
        returnView.setTag(R.id.category_tag, category.getRelativeUrl());

        return returnView;
    }
}
