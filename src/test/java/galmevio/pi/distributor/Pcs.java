package galmevio.pi.distributor;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import galmevio.pi.R;
import galmevio.pi.SignIn;
import galmevio.pi.stock.Ui;

/** Test helper of the PCS/JSO screens: a cart line, the first entry of a dropdown, reading lists. */
final class Pcs {

    private Pcs() {
    }

    /** Opens the screen's cart dialog and enters a line: category, sub-category and model picked, quantity and price typed. */
    static Dialog addLine(Activity screen, int addButton, String category, String subCategory, String model, String qty, String price) {
        screen.findViewById(addButton).performClick();
        Dialog dialog = Ui.dialogWith(R.id.sales_entry_distributer_dialog_enter_button);
        Ui.pick(dialog.findViewById(R.id.sales_entry_distributer_dialog_category_autocomplete_textview), category);
        Ui.pick(dialog.findViewById(R.id.sales_entry_distributer_dialog_sub_category_autocomplete_textview), subCategory);
        Ui.pick(dialog.findViewById(R.id.sales_entry_distributer_dialog_model_autocomplete_textview), model);
        ((EditText) dialog.findViewById(R.id.sales_entry_distributer_dialog_quantity_edittext)).setText(qty);
        ((EditText) dialog.findViewById(R.id.sales_entry_distributer_dialog_total_price_edittext)).setText(price);
        dialog.findViewById(R.id.sales_entry_distributer_dialog_enter_button).performClick();
        return dialog;
    }

    /** Waits for the dropdown to fill and returns its first entry. */
    static String first(AutoCompleteTextView view) {
        SignIn.waitUntil(() -> view.getAdapter() != null && view.getAdapter().getCount() > 0);
        return String.valueOf(view.getAdapter().getItem(0));
    }

    /** The texts of all TextViews of the list's bound rows, one string a row. */
    static List<String> rows(RecyclerView list) {
        List<String> out = new ArrayList<>();
        RecyclerView.Adapter<?> adapter = list.getAdapter();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 100000);
        for (int i = 0; adapter != null && i < list.getChildCount(); i++) {
            out.add(Ui.allTexts(list.getChildAt(i)));
        }
        return out;
    }

    static void assertRow(List<String> rows, String... parts) {
        for (String row : rows) {
            boolean all = true;
            for (String part : parts) {
                all &= row.contains(part);
            }
            if (all) {
                return;
            }
        }
        assertTrue("no row with " + String.join(", ", parts) + " in " + rows, false);
    }
}
