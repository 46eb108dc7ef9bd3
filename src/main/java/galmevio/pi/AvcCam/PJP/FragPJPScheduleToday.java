/*
 * Shows one day's meeting schedule in a list, for a date picked in a read-only field that starts
 * at today. On creation it reads the user and app ids from the stored login row, then posts them
 * with the date to the URL from HostFile through Volley. The raw response is parked in a field and
 * parsed by leadColdAsync off the main thread. Its onPostExecute either fills the shared list and
 * attaches a fresh adapter, or hides the list and shows a toast. Each request opens a progress
 * dialog that the error listener, onPostExecute or onDestroy dismisses.
 */
package galmevio.pi.AvcCam.PJP;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.android.volley.AuthFailureError;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import galmevio.pi.AllDialogBox.InterNetDialogBox;
import galmevio.pi.DatabasePackage.Database;
import galmevio.pi.DatabasePackage.LoginData;
import galmevio.pi.DatabasePackage.LoginDataMapper;
import galmevio.pi.Host.HostFile;
import galmevio.pi.R;
import galmevio.pi.Utils.SSLClass;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragPJPScheduleToday extends Fragment
{
	RecyclerView recyclerView;
	EditText LEADONEdittext;
	StaggeredGridLayoutManager layoutManager;
	InterNetDialogBox interNetDialogBox = new InterNetDialogBox();

	/**
	 * Shared with the adapter; it is cleared when each request starts and refilled only in
	 * onPostExecute on the main thread.
	 */
	ArrayList<PJPMeetingScheduleDataOBject> arrayList = new ArrayList<>();
	PJPScheduleRecyclerView adapter;
	RequestQueue queue;
	ProgressDialog progressDialog;
	/**
	 * avccLeadResponse carries the response from the Volley listener to leadColdAsync; empIdDb and
	 * appidParam stay null when no UserLogin row exists.
	 */
	String avccLeadList, avccLeadResponse,empIdDb,appidParam,dateParam;

	HostFile hostFile = new HostFile();
	Database db = new Database();
	LoginData loginData = new LoginData();
	LoginDataMapper loginDataMapper = new LoginDataMapper();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View returnView = inflater.inflate(R.layout.frag_pjp_schedule, container, false);

		LEADONEdittext = returnView.findViewById(R.id.pjp_schedule_date);
		recyclerView = returnView.findViewById(R.id.pjp_schedule_recyclerview);
		recyclerView.setNestedScrollingEnabled(false);

		// The field shows dd/MM/yyyy and the posted value drops the slashes, so day 9 of month 3
		// becomes 09/03/ plus the year on screen and 0903 plus the year in the request.
		LEADONEdittext.setText(getCalculatedDate("dd/MM/yyyy", 0));
		LEADONEdittext.setTextColor(getResources().getColor(R.color.grey));
		// TYPE_NULL keeps the soft keyboard away, so the date only changes through the picker
		// below.
		LEADONEdittext.setInputType(InputType.TYPE_NULL);
		dateParam = String.valueOf(LEADONEdittext.getText());
		dateParam = dateParam.replaceAll("/", "");

		if (db.data_exists("UserLogin")) {
			loginData = loginDataMapper.getInfo("1");
			empIdDb = loginData.user_id;
			appidParam = loginData.app_id;
		}

		SSLClass.handleSSLHandshake();
		leadColdVolly(dateParam);

		LEADONEdittext.setOnClickListener(view -> {

			LEADONEdittext.setTextColor(getResources().getColor(R.color.black));

			// The picker always opens on the current date, not on the date already shown in the
			// field.
			final Calendar c = Calendar.getInstance();
			int mYear = c.get(Calendar.YEAR);
			int mMonth = c.get(Calendar.MONTH);
			int mDay = c.get(Calendar.DAY_OF_MONTH);

			DatePickerDialog datePickerDialog = new DatePickerDialog(requireContext(),
					(view1, year, monthOfYear, dayOfMonth) -> {
						String dayy = "", monthh = "";
						// monthOfYear is zero-based, so day 7 with monthOfYear 2 is padded to
						// 07/03/ plus the year.
						if (dayOfMonth < 10) {
							dayy = "0" + dayOfMonth;
						} else {
							dayy = String.valueOf(dayOfMonth);
						}

						if (monthOfYear + 1 < 10) {
							monthh = "0" + (monthOfYear + 1);
						} else {
							monthh = String.valueOf(monthOfYear + 1);
						}
						LEADONEdittext.setText(dayy + "/" + monthh + "/" + year);
						// Reading the text back and stripping slashes gives the same ddMMyyyy form
						// as the first load.
						String dateSelected = LEADONEdittext.getText().toString().trim().replaceAll("/","");
						leadColdVolly(dateSelected);
					}, mYear, mMonth, mDay);
			datePickerDialog.show();
		});

		return returnView;
	}

	/**
	 * Each call clears the visible rows at once, so stale entries vanish while the new date loads,
	 * and then queues a fresh POST.
	 */
	public void leadColdVolly(final String dateParam)
	{
		progressDialog = ProgressDialog.show(getActivity(), "", "Please Wait...");
		// The queue is built once from the application context and reused; clearing its cache
		// together with setShouldCache(false) makes every date hit the server.
		if (queue == null) queue = Volley.newRequestQueue(requireActivity().getApplicationContext());
		queue.getCache().clear();
		arrayList.clear();
		if (adapter != null) adapter.notifyDataSetChanged();

		avccLeadList = hostFile.avccPJPlist();
		System.out.println("Url " + avccLeadList);

		StringRequest stringRequest = new StringRequest(Request.Method.POST, avccLeadList,
				response -> {
					avccLeadResponse = response;
					System.out.println("XXX response onduty= " + avccLeadResponse);
					// Parsing runs in the background task, which also dismisses the progress
					// dialog.
					new leadColdAsync().execute();

				}, error -> {

			// A detached fragment returns here without touching the dialog. Errors that match none
			// of the types below only dismiss the dialog.
			if (getActivity() == null) return;
			progressDialog.dismiss();
			if (error instanceof ServerError) {
				error.printStackTrace();
				interNetDialogBox.internetDialogBox(getActivity(), "server_error");
			} else if (error instanceof NoConnectionError) {
				error.printStackTrace();
				interNetDialogBox.internetDialogBox(getActivity(), "");
			} else if (error instanceof AuthFailureError) {
				error.printStackTrace();
				interNetDialogBox.internetDialogBox(getActivity(), "authentication");
			} else if (error instanceof TimeoutError) {
				error.printStackTrace();
				interNetDialogBox.internetDialogBox(getActivity(), "time_out");
			} else if (error instanceof NetworkError) {
				error.printStackTrace();
				interNetDialogBox.internetDialogBox(getActivity(), "network_error");
			} else if (error instanceof ParseError) {
				error.printStackTrace();
				interNetDialogBox.internetDialogBox(getActivity(), "parse");
			}

		}) {
			@Override

			protected Map<String, String> getParams() {

				HashMap<String, String> params = new HashMap<String, String>();
				params.put("empId", empIdDb);
				params.put("appId", appidParam);
				params.put("date", dateParam);
				System.out.println("param = " + params);
				System.out.println("dateParam = " + dateParam);
				return params;
			}
		};
		stringRequest.setShouldCache(false);
		// Each attempt may wait 30 seconds, with Volley's default retry count and backoff.
		stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		queue.add(stringRequest);
	}




	/**
	 * The per-item fields are overwritten for every JSON element; rows are collected in result and
	 * copied into arrayList only after parsing.
	 */
	public class leadColdAsync extends AsyncTask<Void, Void, Void> {
		String status;
		String followUp, custId, custAddress, custContact, modelNo, custName, type, state, city, pincode;
		ArrayList<PJPMeetingScheduleDataOBject> result = new ArrayList<>();

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... voids) {
			try {
				JSONObject obj = new JSONObject(avccLeadResponse);
				status = obj.getString("status");

				// A missing key throws JSONException, caught below. Because status is already set,
				// rows parsed before the failure are still shown: if the third item lacks pincode,
				// two rows appear.
				if (status.equalsIgnoreCase("Y")) {
					JSONArray jsonArray = obj.getJSONArray("listAVCCLead");
					for (int i = 0; i < jsonArray.length(); i++)
					{
						JSONObject jobj = jsonArray.getJSONObject(i);

						followUp = jobj.getString("followUp");
						custId = jobj.getString("custId");
						custAddress = jobj.getString("custAddress");
						custContact = jobj.getString("custContact");
						modelNo = jobj.getString("modelNo");
						custName = jobj.getString("custName");
						type = jobj.getString("type");
						state = jobj.getString("state");
						city = jobj.getString("city");
						pincode = jobj.getString("pincode");

						result.add(new PJPMeetingScheduleDataOBject(followUp, custId, custAddress, custContact, modelNo, custName, type,state,city,pincode));
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void aVoid) {
			super.onPostExecute(aVoid);
			if (getActivity() == null) return;

			progressDialog.dismiss();
			// status stays null when the response could not be parsed
			if ("Y".equalsIgnoreCase(status)) {
				arrayList.clear();
				arrayList.addAll(result);
				recyclerView.setVisibility(View.VISIBLE);
				// Each success builds a new single-column vertical layout manager and adapter over
				// the same list.
				layoutManager = new StaggeredGridLayoutManager(1, LinearLayoutManager.VERTICAL);
				adapter = new PJPScheduleRecyclerView(getActivity(), arrayList);
				recyclerView.setLayoutManager(layoutManager);
				recyclerView.setAdapter(adapter);
			} else {
				recyclerView.setVisibility(View.GONE);
				Toast.makeText(getActivity(), "No data found", Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		if (progressDialog != null) progressDialog.dismiss();
		// Stopping the queue cancels nothing already delivered, but no further responses are
		// dispatched.
		if (queue != null) queue.stop();
	}

	/**
	 * Adds days to the day of the year, so Calendar rolls across month and year ends; days -1
	 * gives yesterday in the given pattern.
	 */
	public static String getCalculatedDate(String dateFormat, int days)
	{
		Calendar cal = Calendar.getInstance();
		SimpleDateFormat s = new SimpleDateFormat(dateFormat);
		cal.add(Calendar.DAY_OF_YEAR,days);
		return s.format(new Date(cal.getTimeInMillis()));
	}

}
