/*
 * Shows a list of "title: [label]" rows built from Item objects returned by the native
 * MainActivity.getItems. At creation it loads the full list with a null query. Each change of the
 * search text re-queries with that text and replaces the list's adapter with a new one.
 */
package run.dude.recycling;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

public class SearchFragment extends Fragment {
    private SearchView searchView;
    private ListView mListView;
    private ArrayAdapter mAdapter;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_search, container, false);

        searchView = view.findViewById(R.id.searchview);
        mListView = view.findViewById(R.id.listview);

        List<String> list = new ArrayList<String>();
        // A null query asks for all items. The log line reads the array's length, so a null result
        // would fail here.
        Item[] items = MainActivity.getItems(null);
        Log.e("h", items.length + "  .");
        for (Item item : items) {
            list.add(item.title + ": [" + item.getTypeTxt() + "]");
        }

        // list.toArray() gives an Object[], and the adapter shows each element's toString, which
        // here is the built string.
        mAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, list.toArray());
        mListView.setAdapter(mAdapter);
        mListView.setTextFilterEnabled(true);

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves the submit action to the SearchView itself.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {

                Log.e("maliu", newText);

                List<String> list = new ArrayList<String>();
                // Clearing the text skips this block, so the last results stay on screen rather
                // than the full list coming back.
                if (!newText.isEmpty()) {
                    Item[] items = MainActivity.getItems(newText);
                    for (Item item : items) {
                        list.add(item.title + ": [" + item.getTypeTxt() + "]");
                    }
                    // When nothing matches, a single placeholder text row is shown instead of
                    // leaving the list empty.
                    if (list.size() <= 0) list.add("没有找到相关的垃圾分类名称");
                    // A fresh adapter is built on every change. The anonymous class assigns the
                    // fragment's mAdapter and mListView fields.
                    mAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, list.toArray());
                    mListView.setAdapter(mAdapter);
                }
                return false;
            }
        });

        return view;
    }
}
