/*
 * Renders an expandable list of employees, with a header row per employee (name, id, dealer,
 * address) and one child row per day of attendance. From these rows a user can validate or
 * invalidate a single day, or save a whole employee's month at once. Child lists are found through
 * each header's employee id, never by position. A click posts the choice to the server with
 * Volley. The response string and target indexes are parked in fields, then an AsyncTask parses
 * the JSON message and, on success, removes the handled child or group and refreshes the list.
 */
package galmevio.pi.FISAttValidiatePkg;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Cache;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import galmevio.pi.DatabasePackage.Database;
import galmevio.pi.DatabasePackage.LoginData;
import galmevio.pi.DatabasePackage.LoginDataMapper;
import galmevio.pi.DatabasePackage.UserTable;
import galmevio.pi.Host.HostFile;
import galmevio.pi.R;
import galmevio.pi.Utils.SSLClass;

import org.json.JSONObject;

public class AttValidateExpnd extends BaseExpandableListAdapter{
    HostFile hostFile = new HostFile();
    Database db = new Database();
    UserTable userTable = new UserTable();
    LoginData loginData = new LoginData();
    LoginDataMapper loginDataMapper = new LoginDataMapper();
    private final Context _context;
    /**
     * Group rows in display order; an index here is the group position that the list view passes
     * to every callback below.
     */
    ArrayList<AttdValidateParentDataObj> _listDataHeader ;
    /**
     * Child lists keyed by each header's getEmpId(); every header id must have an entry, since the
     * lookups below call get or size on the result and a missing key gives a NullPointerException.
     */
    HashMap<String,ArrayList<AttdValidateChildDataObj>> _listDataChild ;
    ImageView arrowbutton;
    /**
     * Logged-in user's id, together with appidParam and branchIdParam; these are filled only when
     * a UserLogin row exists and are read by the request builders.
     */
    String empIdDb;
    String AttdValidateIndividualUrl;
    /**
     * Raw response body handed from the Volley callback to AttdValidateIndividualAsync, which
     * parses it off the main thread.
     */
    String AttdValidateIndividualFromResponse;
    String  AttdValidateOnceUrl;
    String appidParam;
    String branchIdParam;
    /**
     * Raw response body handed from the month request's callback to AttdValidateOnceAsync.
     */
    String AttdValidateOnceFromResponse;
    /**
     * One dialog field serves both request flows; the error callback or onPostExecute dismisses
     * whichever dialog was shown last.
     */
    ProgressDialog progressDialog;
    public static final int MULTIPLE_PERMISSIONS = 99;
    /**
     * Child and group positions the latest response applies to; set in a response callback right
     * before its AsyncTask starts, read in onPostExecute.
     */
    int childindex;
    int parentIndex;


    /**
     * Keeps references to the caller's list and map, not copies, so removals made after a
     * successful save also change the caller's collections.
     */
    public AttValidateExpnd(Context context, ArrayList<AttdValidateParentDataObj> listDataHeader, HashMap<String, ArrayList<AttdValidateChildDataObj>> listDataChild2)
    {
        this._context = context;
        this._listDataHeader = listDataHeader;
        this._listDataChild = listDataChild2;
        // Login record "1" supplies the current user's id, app id and branch id; without a
        // UserLogin row these fields stay null.
        if (db.data_exists("UserLogin")) {
            loginData = loginDataMapper.getInfo("1");
            empIdDb=loginData.user_id;
            appidParam = loginData.app_id;
            branchIdParam = loginData.branchid;
            System.out.println("XXXX emp id = " + empIdDb);

        }
        SSLClass.handleSSLHandshake();
    }

    @Override
    public Object getChild(int groupPosition, int childPosititon)
    {
        // Resolves the group's employee id, looks up that employee's list in the map, then takes
        // the child by position.
        return this._listDataChild.get(this._listDataHeader.get(groupPosition).getEmpId()).get( childPosititon);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition)
    {
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent)
    {


        // A recycled row is reused as is and a fresh layout is inflated only when convertView is
        // null, so any visibility or background left by an earlier record stays unless a branch
        // below resets it.
        View vi=convertView;
        if(convertView==null)
            vi = ((LayoutInflater) _context.getSystemService(_context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.fis_attd_validate_list_content, null);
        CircleImageView mimage=(CircleImageView) vi.findViewById(R.id.fis_attd_validate_morning_imageview);
        final TextView mtime=(TextView)vi.findViewById(R.id.fis_attd_validate_morning_time_textview);
        CircleImageView eimage=(CircleImageView) vi.findViewById(R.id.fis_attd_validate_evening_imageview);
        final TextView etime=(TextView)vi.findViewById(R.id.fis_attd_validate_evening_time_textview);
        final TextView status=(TextView)vi.findViewById(R.id.fis_attd_validate_status_textview);
        final TextView totalHr=(TextView)vi.findViewById(R.id.fis_attd_validate_workin_hour_textview);
        final TextView validate=(TextView)vi.findViewById(R.id.fis_attd_validate_validate_textview);
        final TextView invalidate=(TextView)vi.findViewById(R.id.fis_attd_validate_invalidate_textview);
        final TextView date=(TextView)vi.findViewById(R.id.fis_attd_validate_date_textview);
        final LinearLayout attdPicsLayout=(LinearLayout)vi.findViewById(R.id.fis_attd_validate_attd_pics_layout);
        final LinearLayout attdStatusLyout=(LinearLayout)vi.findViewById(R.id.fis_attd_validate_attd_status_layout);
        final TextView attdStatusText=(TextView)vi.findViewById(R.id.fis_attd_validate_attd_status_textview);
        final LinearLayout childLayout=(LinearLayout)vi.findViewById(R.id.fis_attd_validate_attd_child_main_layout);
        // Same employee-id lookup as getChild; the click listeners capture this list and keep
        // using it after binding.
        ArrayList<AttdValidateChildDataObj> childList =_listDataChild.get(_listDataHeader.get(groupPosition).getEmpId());

        mtime.setText(childList.get(childPosition).getmTime());
        etime.setText(childList.get(childPosition).geteTime());
        String statusContent =  childList.get(childPosition).getAttendanceType();
        status.setText(statusContent);
        attdStatusText.setText(statusContent);
        date.setText(childList.get(childPosition).getDate());

        // Only a case-insensitive whole-string "Present" shows the photo and time block. "Week"
        // and "Out of Office" match as case-sensitive substrings, while "leave" and "Training"
        // match as case-insensitive whole strings.
        if (statusContent.equalsIgnoreCase("Present")) {

            attdPicsLayout.setVisibility(View.VISIBLE);
            attdStatusLyout.setVisibility(View.GONE);
            status.setVisibility(View.VISIBLE);
            mimage.setVisibility(View.VISIBLE);
            mtime.setVisibility(View.VISIBLE);
            eimage.setVisibility(View.VISIBLE);
            etime.setVisibility(View.VISIBLE);
            // Hours are trimmed first, and an empty value hides the field. Otherwise the value
            // must parse as a double: "7.46" is shown as ": 7.5 hrs".
            String tHours = childList.get(childPosition).getTotalHrs().trim();
            if (tHours.isEmpty()==true){
                totalHr.setVisibility(View.GONE);
            }else {
                totalHr.setText(": " + roundTwoDecimals(Double.parseDouble(tHours)) + " hrs");
                totalHr.setVisibility(View.VISIBLE);
            }

            status.setBackground(_context.getResources().getDrawable(R.drawable.round_button_green));
            childLayout.setBackground(_context.getResources().getDrawable(R.drawable.white_rect_round_corner_large));

            // Photo paths in the record are relative and get HostFile.serverUrl prepended to form
            // the full URL.
            String morningImageUrl = HostFile.serverUrl+childList.get(childPosition).getmImage();
            String eveningImageUrl = HostFile.serverUrl+childList.get(childPosition).geteImage();
            System.out.println("parent="+groupPosition+" child="+childPosition+" Mimage="+morningImageUrl);
            System.out.println("parent="+groupPosition+" child="+childPosition+" Eimage="+eveningImageUrl);
            // Both photos show the ic_user drawable while loading, on failure and for an empty
            // URI, and are cached in memory and on disk.
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .showImageOnFail(R.drawable.ic_user)
                    .showImageOnLoading(R.drawable.ic_user)
                    .showImageForEmptyUri(R.drawable.ic_user)
                    .build();

            // The shared ImageLoader singleton is given a configuration built from these options
            // before each displayImage call.
            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this._context)
                    .defaultDisplayImageOptions(options)
                    .build();
            ImageLoader.getInstance().init(config);
            ImageLoader.getInstance().displayImage(morningImageUrl, mimage);
            DisplayImageOptions options1 = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .showImageOnFail(R.drawable.ic_user)
                    .showImageOnLoading(R.drawable.ic_user)
                    .showImageForEmptyUri(R.drawable.ic_user)
                    .build();

            ImageLoaderConfiguration config1 = new ImageLoaderConfiguration.Builder(this._context)
                    .defaultDisplayImageOptions(options1)
                    .build();
            ImageLoader.getInstance().init(config1);
            ImageLoader.getInstance().displayImage(eveningImageUrl, eimage);
        }
        else if (statusContent.contains("Week")){
            mimage.setVisibility(View.GONE);
            mtime.setVisibility(View.GONE);
            eimage.setVisibility(View.GONE);
            etime.setVisibility(View.GONE);
            attdPicsLayout.setVisibility(View.GONE);
            attdStatusLyout.setVisibility(View.VISIBLE);
            status.setVisibility(View.GONE);
            totalHr.setVisibility(View.GONE);
            childLayout.setBackground(_context.getResources().getDrawable(R.drawable.grey_rect_round_corner_large));
            attdStatusText.setTextColor(_context.getResources().getColor(R.color.weekend_color));
            status.setBackground(_context.getResources().getDrawable(R.drawable.round_button_blue));

        }
        else if (statusContent.equalsIgnoreCase("leave")){
            mimage.setVisibility(View.GONE);
            mtime.setVisibility(View.GONE);
            eimage.setVisibility(View.GONE);
            etime.setVisibility(View.GONE);
            attdPicsLayout.setVisibility(View.GONE);
            attdStatusLyout.setVisibility(View.VISIBLE);
            status.setVisibility(View.GONE);
            totalHr.setVisibility(View.GONE);
            childLayout.setBackground(_context.getResources().getDrawable(R.drawable.grey_rect_round_corner_large));
            attdStatusText.setTextColor(_context.getResources().getColor(R.color.leave_color));
            status.setBackground(_context.getResources().getDrawable(R.drawable.round_button_red));
        }
        else if (statusContent.equalsIgnoreCase("Training")){
            mimage.setVisibility(View.GONE);
            mtime.setVisibility(View.GONE);
            eimage.setVisibility(View.GONE);
            etime.setVisibility(View.GONE);
            attdPicsLayout.setVisibility(View.GONE);
            attdStatusLyout.setVisibility(View.VISIBLE);
            status.setVisibility(View.GONE);
            totalHr.setVisibility(View.GONE);
            childLayout.setBackground(_context.getResources().getDrawable(R.drawable.grey_rect_round_corner_large));
            attdStatusText.setTextColor(_context.getResources().getColor(R.color.weekend_color));
            status.setBackground(_context.getResources().getDrawable(R.drawable.round_button_blue));
        }
        else if (statusContent.contains("Out of Office")){
            mimage.setVisibility(View.GONE);
            mtime.setVisibility(View.GONE);
            eimage.setVisibility(View.GONE);
            etime.setVisibility(View.GONE);
            attdPicsLayout.setVisibility(View.GONE);
            attdStatusLyout.setVisibility(View.VISIBLE);
            status.setVisibility(View.GONE);
            totalHr.setVisibility(View.GONE);
            childLayout.setBackground(_context.getResources().getDrawable(R.drawable.grey_rect_round_corner_large));
            attdStatusText.setTextColor(_context.getResources().getColor(R.color.green_save));
            status.setBackground(_context.getResources().getDrawable(R.drawable.round_button_green));
        }

        // Validate sends "Y" with this record's serial number; the group and child positions
        // travel along so the success handler can remove exactly this row.
        validate.setOnClickListener(v ->{
            String srNo = childList.get(childPosition).getSrno();
            validateAttdIndividualVolly(_listDataHeader.get(groupPosition).getEmpId(),srNo,"Y",groupPosition,childPosition);

        });
        // Invalidate follows the same path with "N".
        invalidate.setOnClickListener(v ->{
            String srNo = childList.get(childPosition).getSrno();
            validateAttdIndividualVolly(_listDataHeader.get(groupPosition).getEmpId(),srNo,"N",groupPosition,childPosition);
        });

        return vi;
    }

    /**
     * The "#.#" pattern keeps at most one fraction digit and drops trailing zeros, so 7.46 formats
     * as "7.5" and 8.0 as "8", which Double.valueOf turns back into 7.5 and 8.0. Locale.US fixes
     * the separator as a dot so parsing the text back works on comma locales.
     */
    public double roundTwoDecimals(double d) {
        DecimalFormat twoDForm = new DecimalFormat("#.#", DecimalFormatSymbols.getInstance(Locale.US));
        return Double.valueOf(twoDForm.format(d));
    }



    @Override
    public int getChildrenCount(int groupPosition)
    {
        // Count comes from the same employee-id lookup, so an employee whose list was emptied by
        // removals reports zero children.
        return this._listDataChild.get(this._listDataHeader.get(groupPosition).getEmpId()).size();

    }

    @Override
    public Object getGroup(int groupPosition)
    {
        return this._listDataHeader.get(groupPosition);
    }

    @Override
    public int getGroupCount()
    {
        return this._listDataHeader.size();
    }

    @Override
    public long getGroupId(int groupPosition)
    {
        return groupPosition;
    }


    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
    {
        View vi=convertView;
        if(convertView==null)
            vi = ((LayoutInflater) _context.getSystemService(_context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.fis_attd_validate_parent_view, null);
        TextView fullname=(TextView)vi.findViewById(R.id.fis_attd_validate_emp_name_textview);
        TextView id=(TextView)vi.findViewById(R.id.fis_attd_validate_emp_id_textview);
        final TextView address=(TextView)vi.findViewById(R.id.fis_attd_validate_dealer_name_textview);
        TextView address1=(TextView)vi.findViewById(R.id.fis_attd_validate_dealer_address_textview);
        TextView save=vi.findViewById(R.id.fis_attd_validate_save_textview);
        arrowbutton=(ImageView)vi.findViewById(R.id.fis_attd_validate_down_arrow_imageview);
        // The arrow is reset on every bind because the row view may be recycled from a group with
        // the other expansion state.
        arrowbutton.setImageResource(isExpanded ? R.drawable.ic_keyboard_arrow_up_black_24dp : R.drawable.ic_keyboard_arrow_down_black_24dp);

        fullname.setText(_listDataHeader.get(groupPosition).getEmpName());
        id.setText(" ("+_listDataHeader.get(groupPosition).getEmpId()+")");
        address1.setText(_listDataHeader.get(groupPosition).getAddress());
        address.setText(_listDataHeader.get(groupPosition).getDealerName());
        // Save covers the employee's current month, taken from the device clock at click time:
        // "MMyyyy" gives six characters, a two-digit month followed by the four-digit year.
        save.setOnClickListener(v ->{
            String empId = _listDataHeader.get(groupPosition).getEmpId();
            SimpleDateFormat sdf = new SimpleDateFormat("MMyyyy");
            Date date = new Date();
            System.out.println(sdf.format(date));
            String month = sdf.format(date);
            validateAttdOnceVolly(empId,month,"Y",groupPosition);
        });

        return vi;
    }

    @Override
    public boolean hasStableIds()
    {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Replaces both collections by reference and redraws the list.
     */
    public void setNewItems(ArrayList<AttdValidateParentDataObj> listDataHeader_, HashMap<String, ArrayList<AttdValidateChildDataObj>> listDataChild_) {
        this._listDataHeader = listDataHeader_;
        this._listDataChild = listDataChild_;
        notifyDataSetChanged();
    }

    /**
     * Shows a blocking progress dialog, posts one day's decision, and hands the response to
     * AttdValidateIndividualAsync. It relies on appidParam and empIdDb from the constructor's
     * login lookup.
     */
    public void validateAttdIndividualVolly(final String empId, final String srNo, final String isValidated,final int parentIndex, final int childIndex)
    {
        progressDialog=ProgressDialog.show(_context, "", "Please Wait...");
        // A new queue is created for every call and stopped in either callback, so its threads end
        // after this one request. Clearing its cache and calling setShouldCache(false) keep a
        // stored response from being replayed.
        RequestQueue requestQueue = Volley.newRequestQueue(_context);
        Cache cache = requestQueue.getCache();
        cache.clear();
        // app id 7 validates through the BMM endpoint
        if (appidParam.equalsIgnoreCase("7")){
            AttdValidateIndividualUrl = hostFile.attdValidateIndividualUrlBMM();
        }
        else {
            AttdValidateIndividualUrl = hostFile.attdValidateIndividualUrl();
        }
        System.out.println("Url ="+AttdValidateIndividualUrl);
        StringRequest request = new StringRequest(Request.Method.POST,AttdValidateIndividualUrl, response ->{
            requestQueue.stop();
            // Response and indexes are stored in fields because the AsyncTask reads them later; a
            // second click before this one completes overwrites them.
            AttdValidateIndividualFromResponse =response;
            childindex=childIndex;
            this.parentIndex = parentIndex;
            System.out.println("XXX response = "+response);
            new AttdValidateIndividualAsync().execute();

        }, error -> {
            requestQueue.stop();
            // Every error type closes the dialog and shows the same toast; the type checks below
            // only choose where the stack trace is printed, and each prints it.
            progressDialog.dismiss();
            Toast.makeText(_context,"Something went wrong",Toast.LENGTH_SHORT).show();
            if( error instanceof TimeoutError) {
                error.printStackTrace();
            }else if (error instanceof NoConnectionError) {

                error.printStackTrace();
            } else if (error instanceof AuthFailureError) {
                error.printStackTrace();

            } else if (error instanceof ServerError) {
                error.printStackTrace();

            } else if (error instanceof NetworkError) {
                error.printStackTrace();

            } else if (error instanceof ParseError) {
                error.printStackTrace();

            }

        }){
            // On this function we have set parameters which we are using to get responce
            protected Map<String,String> getParams(){
                Map<String,String> params = new HashMap<>();

                // App id 7 sends the current user as BMMId and any other app id sends it as tlId,
                // matching the URL chosen above.
                if (appidParam.equalsIgnoreCase("7")){
                    params.put("BMMId", empIdDb);
                }
                else {
                    params.put("tlId", empIdDb);
                }
                params.put("empId", empId);
                params.put("srno", srNo);
                // "Y" or "N" as passed by the validate and invalidate listeners.
                params.put("isValidated", isValidated);


                System.out.println("param = "+params);

                return params;
            }
        };

        request.setShouldCache(false);
        // The first attempt times out after 30 s and there is one retry. Volley adds timeout times
        // the multiplier of 1 for that retry, so the second attempt waits up to 60 s.
        request.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                1,
                1));
        requestQueue.add(request);

    }

    /**
     * Same pattern as the single-day call, but for a whole month of one employee. It always uses
     * the once-to-BMM URL, posts empId and month, then hands the response to
     * AttdValidateOnceAsync.
     */
    public void validateAttdOnceVolly(final String empId, final String month, final String isValidate,final int parentIndex)
    {
        progressDialog=ProgressDialog.show(_context, "", "Please Wait...");
        RequestQueue requestQueue = Volley.newRequestQueue(_context);
        Cache cache = requestQueue.getCache();
        cache.clear();
        AttdValidateOnceUrl = hostFile.attdValidateOnceToBMMUrl();
        System.out.println("Url ="+AttdValidateOnceUrl);
        StringRequest request = new StringRequest(Request.Method.POST,AttdValidateOnceUrl, response ->{
            requestQueue.stop();
            AttdValidateOnceFromResponse =response;
            this.parentIndex = parentIndex;

            System.out.println("XXX response = "+response);
            new AttdValidateOnceAsync().execute();

        }, error -> {
            requestQueue.stop();
            progressDialog.dismiss();
            Toast.makeText(_context,"Something went wrong",Toast.LENGTH_SHORT).show();
            if( error instanceof TimeoutError) {
                error.printStackTrace();
            }else if (error instanceof NoConnectionError) {

                error.printStackTrace();
            } else if (error instanceof AuthFailureError) {
                error.printStackTrace();

            } else if (error instanceof ServerError) {
                error.printStackTrace();

            } else if (error instanceof NetworkError) {
                error.printStackTrace();

            } else if (error instanceof ParseError) {
                error.printStackTrace();

            }

        }){
            // On this function we have set parameters which we are using to get responce
            protected Map<String,String> getParams(){
                Map<String,String> params = new HashMap<>();

                params.put("empId", empId);
                params.put("month", month);


                System.out.println("param = "+params);

                return params;
            }
        };

        request.setShouldCache(false);
        request.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                1,
                1));
        requestQueue.add(request);

    }


    /**
     * Parses the single-day response on a background thread, then updates the dialog, toast and
     * list on the main thread.
     */
    public class AttdValidateIndividualAsync extends AsyncTask<Void,Void,Void>
    {

        String status;


        protected void onPreExecute()
        {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {

                JSONObject reader = new JSONObject(AttdValidateIndividualFromResponse);

                // Reads the lower-case "msg" key; if the body is not JSON or lacks the key, the
                // exception is printed and status stays null.
                status = reader.getString("msg");

            } catch (Exception e) {
                e.printStackTrace();

            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result)
        {
            super.onPostExecute(result);
            progressDialog.dismiss();
            // Calling equalsIgnoreCase on the literal means a null status leads to the failure
            // toast instead of throwing.
            if("Success".equalsIgnoreCase(status) ){

                Toast.makeText(_context,"Save Successfully",Toast.LENGTH_SHORT).show();
                // Removes the handled day from that employee's list, using the positions saved in
                // the response callback. The group itself stays, even when its list becomes empty.
                _listDataChild.get(_listDataHeader.get(parentIndex).getEmpId()).remove(childindex);
                notifyDataSetChanged();

            }else
                Toast.makeText(_context,"Something went wrong",Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * Parses the whole-month response the same way and, on success, drops the employee's group.
     */
    public class AttdValidateOnceAsync extends AsyncTask<Void,Void,Void>
    {

        String status;


        protected void onPreExecute()
        {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {

                JSONObject reader = new JSONObject(AttdValidateOnceFromResponse);

                // This response carries its status under upper-case "MSG", unlike the single-day
                // response.
                status = reader.getString("MSG");

            } catch (Exception e) {
                e.printStackTrace();

            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result)
        {
            super.onPostExecute(result);
            progressDialog.dismiss();
            if("Success".equalsIgnoreCase(status) ){

                Toast.makeText(_context,"Save Successfully",Toast.LENGTH_SHORT).show();
                // Removes the whole group row, so later groups shift up one position; the
                // employee's entry in _listDataChild is left in the map.
                _listDataHeader.remove(parentIndex);
                notifyDataSetChanged();

            }else
                Toast.makeText(_context,"Something went wrong",Toast.LENGTH_SHORT).show();

        }
    }




}
