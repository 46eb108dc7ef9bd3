/*
 * Lists notifications and lets the user open one in a dialog, which reports it as viewed, or clear
 * it, which drops it from the list and reports the clear. Both reports are form POSTs built the
 * same way: a fresh Volley queue, a progress dialog, the employee and app ids read from the local
 * login record in the constructor, and the notification's serial number. The raw response is kept
 * in a field and parsed by an AsyncTask, whose onPostExecute dismisses the progress dialog and
 * decides whether to show a toast. The constructor keeps the caller's ArrayList itself, so
 * removals made here also change the caller's list.
 */
package galmevio.pi.Notification;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import galmevio.pi.DatabasePackage.Database;
import galmevio.pi.DatabasePackage.LoginData;
import galmevio.pi.DatabasePackage.LoginDataMapper;
import galmevio.pi.DatabasePackage.UserTable;
import galmevio.pi.Host.HostFile;
import galmevio.pi.R;
import galmevio.pi.Utils.SSLClass;

import org.json.JSONObject;

public class NofiticationRecyclerAdapter extends RecyclerView.Adapter<NofiticationRecyclerAdapter.NofiticationRecyclerViewHolder> {

    Context context;
    ArrayList<NotificationListDataObject> notificationList;
    /**
     * One field serves both requests. Each call replaces it with a new dialog, and the error
     * listeners and AsyncTasks dismiss whichever dialog it holds at that moment.
     */
    ProgressDialog progressDialog;
    Database db = new Database();
    UserTable userTable = new UserTable();
    LoginData loginData = new LoginData();
    LoginDataMapper loginDataMapper = new LoginDataMapper();
    HostFile hostFile = new HostFile();

    /**
     * Hold the latest raw response of each request for the matching AsyncTask to parse. Each new
     * response overwrites the previous one.
     */
    String notificatioIsViewedResponseFromVolly,notificatioClearResponseFromVolly;
    String notificationIsViewedUrl,notificationclearUrl;
    Dialog notificationDialogBox;
    TextView notificationDialogTitleTextview,notificationDialogdescriptionTextview,notificationDialogcloseTextview;
    /**
     * These are set only when a UserLogin record exists and otherwise stay null.
     */
    String empIdDb,appidParam,branchIdParam,NDWDCodeParam,dealeridParam;

    public NofiticationRecyclerAdapter(Context context, ArrayList<NotificationListDataObject> notificationList) {
        this.context = context;
        this.notificationList = notificationList;

        //handle ssl handshake
        SSLClass.handleSSLHandshake();

        //getting user details from db
        if (db.data_exists("UserLogin")) {

            // The login record is fetched with the key "1". Its user_id and app_id become the
            // empId and appId fields of both requests.
            loginData = loginDataMapper.getInfo("1");
            empIdDb = loginData.user_id;
            appidParam = loginData.app_id;
            branchIdParam = loginData.branchid;
            NDWDCodeParam = loginData.NDWDCode_code;
            dealeridParam = loginData.dealer_id;
            System.out.println("XXXX emp id = " + empIdDb);
        }
    }

    @NonNull
    @Override
    public NofiticationRecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.notification_recycler_content, parent, false);
        return new NofiticationRecyclerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull NofiticationRecyclerViewHolder holder, int position) {

        holder.titleTextview.setText(notificationList.get(position).getTitle());
        holder.messageBodyTextview.setText(notificationList.get(position).getDescription());
        holder.dateTextview.setText(notificationList.get(position).getDate());

        // "Y" shows the clear action and "N" hides it. Any other value keeps the visibility left
        // by the previous binding of this recycled holder.
        String getIsView = notificationList.get(position).getIsView();
        if(getIsView.equalsIgnoreCase("Y"))
        {
            holder.clearTextview.setVisibility(View.VISIBLE);
        }
        else if(getIsView.equalsIgnoreCase("N"))
        {
            holder.clearTextview.setVisibility(View.GONE);
        }

        holder.mainLayout.setOnClickListener((View.OnClickListener) view -> {

            // Opening a notification shows it in a dialog and sends the viewed report. The clear
            // action appears at once, without waiting for the server's reply.
            notificationDialog(notificationList.get(position).getTitle(),notificationList.get(position).getDescription(),notificationList.get(position).getSrNo());
            holder.clearTextview.setVisibility(View.VISIBLE);

        });

        holder.clearTextview.setOnClickListener((View.OnClickListener) view -> {

            // Clearing works by serial number, not by position, because notificationclearVolly
            // removes the items whose srNo matches.
            notificationclearVolly(notificationList.get(position).getSrNo());
        });

    }

    @Override
    public int getItemCount() {
        return notificationList.size();
    }

    public static class NofiticationRecyclerViewHolder extends RecyclerView.ViewHolder {

        LinearLayout mainLayout;
        ImageView iconImageview;
        TextView titleTextview,messageBodyTextview,dateTextview,clearTextview;

        public NofiticationRecyclerViewHolder(@NonNull View itemView) {
            super(itemView);

            mainLayout = (LinearLayout) itemView.findViewById(R.id.notification_recycler_content_main_layout);
            iconImageview = (ImageView) itemView.findViewById(R.id.notification_recycler_content_imageview);
            titleTextview = (TextView) itemView.findViewById(R.id.notification_recycler_content_title_textview);
            messageBodyTextview = (TextView) itemView.findViewById(R.id.notification_recycler_content_message_body_textview);
            dateTextview = (TextView) itemView.findViewById(R.id.notification_recycler_content_date_textview);
            clearTextview = (TextView) itemView.findViewById(R.id.notification_recycler_content_clear_textview);
        }
    }

    public void notificationDialog(String getTitle,String getDescription,String getSrNo)
    {
        // A new Dialog is built on every call, so the fields below always point at the latest one.
        notificationDialogBox = new Dialog(context);

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.notification_dialog_box,null);
        notificationDialogBox.setContentView(view);

        Window windowManager = notificationDialogBox.getWindow();
        WindowManager.LayoutParams layoutParams = windowManager.getAttributes();
        // Centres the dialog and turns off the blur behind it. The window is then stretched to
        // full width and sized to its content in height.
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        windowManager.setAttributes(layoutParams);
        notificationDialogBox.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A touch outside the dialog does not close it, so the close label, or the back key, is
        // the way out.
        notificationDialogBox.setCanceledOnTouchOutside(false);

        notificationDialogBox.show();

        // The views are looked up on the dialog after its content view is set, so they come from
        // the inflated notification_dialog_box layout.
        notificationDialogTitleTextview = (TextView) notificationDialogBox.findViewById(R.id.notification_dialog_title);
        notificationDialogdescriptionTextview = (TextView) notificationDialogBox.findViewById(R.id.notification_dialog_body);
        notificationDialogcloseTextview = (TextView) notificationDialogBox.findViewById(R.id.notification_dialog_close_textview);

        notificationDialogTitleTextview.setText(getTitle);
        notificationDialogdescriptionTextview.setText(getDescription);

        notificationDialogcloseTextview.setOnClickListener((View.OnClickListener) view1 -> {
            notificationDialogBox.dismiss();
        });

        // The viewed report is sent as soon as the dialog opens, not when it is closed.
        notificationIsViewedVolly(getSrNo);
    }


    public void notificationclearVolly(String getSrNo) {

        progressDialog = ProgressDialog.show(context, "", "Please Wait...");

        RequestQueue queue = Volley.newRequestQueue(context);
        // The cache is cleared and setShouldCache(false) is set further down, so each reply comes
        // from the server.
        queue.getCache().clear();
        // Every item whose srNo matches is removed and the list redrawn before the request is
        // sent, so the row disappears whatever the server replies. notifyDataSetChanged is used
        // because the matches can be at any position.
        notificationList.removeIf(notification -> getSrNo.equals(notification.getSrNo()));
        notifyDataSetChanged();

        notificationclearUrl = hostFile.notificatioClearUrl();
        System.out.println("Url " + notificationclearUrl);

        StringRequest volleyRequest = new StringRequest(Request.Method.POST, notificationclearUrl,
                response -> {

                    notificatioClearResponseFromVolly = response;
                    System.out.println("XXX response = " + notificatioClearResponseFromVolly);
                    // Parsing and the final toast decision happen in NotificatioClearAsync, which
                    // reads the response from the field set just above.
                    NotificatioClearAsync smsStatusAsyncClass = new NotificatioClearAsync();
                    smsStatusAsyncClass.execute();
                },
                error -> {

                    // On failure only the progress dialog is closed and the stack trace printed.
                    // No message is shown, and the row removed above stays removed.
                    progressDialog.dismiss();
                    if (error instanceof TimeoutError) {
                        error.printStackTrace();
                    } else if (error instanceof NoConnectionError) {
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

                }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> param = new HashMap<String, String>();
                param.put("appId",appidParam);
                param.put("empId", empIdDb);
                // The server receives the app id, the employee id and the serial number. The first
                // two come from the login record read in the constructor.
                param.put("srno", getSrNo);
                System.out.println("param"+param);
                return param;
            }
        };
        volleyRequest.setShouldCache(false);
        // 30 s initial timeout and one retry. With a multiplier of 1.0, Volley adds the current
        // timeout to itself before retrying, so the retry waits 60 s.
        volleyRequest.setRetryPolicy(new DefaultRetryPolicy(30000,
                1,
                1.0f));
        queue.add(volleyRequest);
    }

    public void notificationIsViewedVolly(String getSrNo) {

        // Same request pattern as notificationclearVolly, but nothing in the list is changed. Only
        // the progress dialog and, on success, a toast follow.
        progressDialog = ProgressDialog.show(context, "", "Please Wait...");

        RequestQueue queue = Volley.newRequestQueue(context);
        queue.getCache().clear();

        notificationIsViewedUrl = hostFile.notificatioIsViewedUrl();
        System.out.println("Url " + notificationIsViewedUrl);

        StringRequest volleyRequest = new StringRequest(Request.Method.POST, notificationIsViewedUrl,
                response -> {

                    notificatioIsViewedResponseFromVolly = response;
                    System.out.println("XXX response = " + notificatioIsViewedResponseFromVolly);
                    NotificatioIsviewedAsync smsStatusAsyncClass = new NotificatioIsviewedAsync();
                    smsStatusAsyncClass.execute();
                },
                error -> {

                    progressDialog.dismiss();
                    if (error instanceof TimeoutError) {
                        error.printStackTrace();
                    } else if (error instanceof NoConnectionError) {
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

                }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> param = new HashMap<String, String>();
                param.put("appId",appidParam);
                param.put("empId", empIdDb);
                param.put("srno", getSrNo);
                System.out.println("param"+param);
                return param;
            }
        };
        volleyRequest.setShouldCache(false);
        volleyRequest.setRetryPolicy(new DefaultRetryPolicy(30000,
                1,
                1.0f));
        queue.add(volleyRequest);
    }

    /**
     * Parses the viewed report's response in the background and reports on the main thread, after
     * the progress dialog is dismissed.
     */
    public class NotificatioIsviewedAsync extends AsyncTask<Void, Void, Void> {

        String status;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {

            try {

                JSONObject object = new JSONObject(notificatioIsViewedResponseFromVolly);
                // Reads the "msg" key. If the body is not JSON or has no msg, the exception is
                // printed and status stays null.
                status = object.getString("msg");


            }catch (Exception e)
            {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            super.onPostExecute(unused);
            progressDialog.dismiss();
            // Only "Success", in any letter case, gives the toast. A null status simply fails the
            // check, because the literal is the receiver of equalsIgnoreCase.
            if ("Success".equalsIgnoreCase(status))
            {

                Toast.makeText(context, "Success viewed", Toast.LENGTH_SHORT).show();

            }

        }
    }

    public class NotificatioClearAsync extends AsyncTask<Void, Void, Void> {

        String status;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {

            try {

                JSONObject object = new JSONObject(notificatioClearResponseFromVolly);
                status = object.getString("msg");


            }catch (Exception e)
            {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            super.onPostExecute(unused);
            progressDialog.dismiss();
            // The error toast appears for any status other than "Success", including a null status
            // left by a response that could not be parsed.
            if (!"Success".equalsIgnoreCase(status))
            {
                Toast.makeText(context, "oops!!.Try again after sometime", Toast.LENGTH_SHORT).show();
            }

        }
    }
}
