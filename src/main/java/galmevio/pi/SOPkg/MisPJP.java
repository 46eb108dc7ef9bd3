/*
 * Fragment with an adapter field and a RecyclerView field, and no methods of its own.
 */
package galmevio.pi.SOPkg;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import galmevio.pi.MISTLPackage.AttendancePkg.MonthlyPackage.MonthlyAttdRcycAdpt;

public class MisPJP extends Fragment {

    MonthlyAttdRcycAdpt adapter;
    RecyclerView recyclerView;

}
