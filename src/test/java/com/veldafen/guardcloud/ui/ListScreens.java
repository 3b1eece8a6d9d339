/*
 * Reads the rows of a SwipeRefreshList by binding them through its RecyclerAdapter outside any
 * layout pass. It also searches view trees depth-first, either for a view of a given type or for
 * non-empty texts.
 */
package com.veldafen.guardcloud.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.veldafen.guardcloud.widget.RecyclerAdapter;
import com.veldafen.guardcloud.widget.SwipeRefreshList;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.ArrayList;
import java.util.List;

/** Reads what a SwipeRefreshList holds and what one of its rows shows. */
final class ListScreens {

    private ListScreens() {
    }

    static RecyclerAdapter<?> adapterOf(SwipeRefreshList list) {
        // getOriginAdapter on the SwipeRecyclerView inside the list gives back the adapter the
        // list was set with.
        return (RecyclerAdapter<?>) find(list, SwipeRecyclerView.class).getOriginAdapter();
    }

    /** Binds row {@code position} as the list does and gives its texts, in layout order. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    static List<String> rowTexts(RecyclerAdapter adapter, SwipeRefreshList list, int position) {
        RecyclerView recycler = find(list, SwipeRecyclerView.class);
        // Creating the holder with the recycler as parent and the row's own view type gives the
        // layout that this row really uses.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(recycler, adapter.getItemViewType(position));
        adapter.onBindViewHolder(holder, position);
        List<String> texts = new ArrayList<>();
        collect(holder.itemView, texts);
        return texts;
    }

    static <T extends View> T find(View view, Class<T> type) {
        // Works pre-order: the view itself wins over its children, and the first match in child
        // order is returned. Gives null when nothing matches.
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void collect(View view, List<String> texts) {
        // Empty texts are skipped, and any TextView subclass, such as a Button or an EditText,
        // counts.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
