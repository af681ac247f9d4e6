/*
 * Shows a scrolling set of category tiles; tapping one opens WpCategoryActivity with a numeric
 * category code and a localized title as extras. The codes are the same numbers
 * WallPaperPresenter's constructor turns into a list file. initViews, called from onViewCreated,
 * adds the overscroll effect and registers this fragment as the click listener for all seven
 * tiles, so a single onClick maps view ids to codes. Any other id falls to the default branch and
 * returns without opening anything.
 */
package com.daltadex.wallpaper.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.fragment.app.Fragment;

import com.daltadex.wallpaper.R;
import com.daltadex.wallpaper.activity.WpCategoryActivity;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

public class CategoryFragment extends Fragment implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        // Both values stay 0 only on the default branch, which returns early, so getString never
        // receives 0.
        int category = 0;
        int title = 0;
        switch (v.getId()) {
            case R.id.category_animals:
                category = 9;
                title = R.string.menu_animals;
                break;
            case R.id.category_space:
                category = 7;
                title = R.string.menu_space;
                break;
            case R.id.category_cartoon:
                category = 6;
                title = R.string.menu_cartoon;
                break;
            case R.id.category_constellation:
                category = 5;
                title = R.string.menu_constellation;
                break;
            // The film tile sends code 4, which WallPaperPresenter maps to game.json.
            case R.id.category_film:
                category = 4;
                title = R.string.menu_film;
                break;
            case R.id.category_abstract:
                category = 2;
                title = R.string.menu_abstract;
                break;
            case R.id.category_nature:
                category = 8;
                title = R.string.menu_nature;
                break;
            default:
                return;
        }
        openCategory(category, getString(title));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_category, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        initViews(view);
    }

    private void openCategory(int category, String title) {
        Intent intent = new Intent(getActivity(), WpCategoryActivity.class);
        intent.putExtra("category", category);
        intent.putExtra("title", title);
        startActivity(intent);
    }

    private void initViews(View view) {
        ScrollView sv = view.findViewById(R.id.scroll_view);
        // Adds the library's bounce effect when the ScrollView is pulled past either end.
        OverScrollDecoratorHelper.setUpOverScroll(sv);

        // Each id registered here needs a case in onClick, or its taps are ignored by the default
        // branch.
        view.findViewById(R.id.category_animals).setOnClickListener(this);
        view.findViewById(R.id.category_space).setOnClickListener(this);
        view.findViewById(R.id.category_cartoon).setOnClickListener(this);
        view.findViewById(R.id.category_constellation).setOnClickListener(this);
        view.findViewById(R.id.category_film).setOnClickListener(this);
        view.findViewById(R.id.category_abstract).setOnClickListener(this);
        view.findViewById(R.id.category_nature).setOnClickListener(this);
    }
}
