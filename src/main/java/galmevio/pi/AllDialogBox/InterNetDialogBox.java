/*
 * Builds a centred, non-cancelable error dialog whose title, message and animation are chosen by
 * an error-type key, and also shows it when the device has no usable network. Each call inflates a
 * fresh dialog and overwrites the shared view fields. The keys "authentication", "server_error",
 * "time_out", "network_error" and "parse" are compared ignoring case; each one sets the texts,
 * makes its own animation visible, hides the other five and shows the dialog. A connectivity check
 * then runs for every key, so an unknown or empty key still shows the dialog when the device is
 * offline. Once shown, the dialog is closed by the OK button.
 */
package galmevio.pi.AllDialogBox;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;

import galmevio.pi.R;

public class InterNetDialogBox {

    Context context1;
    Dialog dialog;
    Button okButton;
    TextView data_is_not_available,showErrorText;
    LottieAnimationView internet_animation,authentication_animation,server_error_animation,network_error_animation,parse_error_animation;
    LottieAnimationView timeOut;

    /**
     * errorType must be non-null because it is dereferenced by equalsIgnoreCase; an unlisted
     * value, including the empty string, skips every branch.
     */
    public void internetDialogBox(Context context,String errorType) {
        dialog = new Dialog(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.internet_dialogbox, null);
        dialog.setContentView(layout);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.CENTER;
        // Clears the blur-behind bit so the screen behind the dialog stays unblurred.
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        window.setAttributes(wlp);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setCanceledOnTouchOutside(false);
        // With both settings off, neither an outside touch nor the back key closes the dialog; the
        // OK button's listener is what dismisses it.
        dialog.setCancelable(false);
        // Replaces the window's own background with a transparent one so that only the inflated
        // layout is drawn.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        okButton = (Button) dialog.findViewById(R.id.internet_button);
        data_is_not_available = (TextView) dialog.findViewById(R.id.data_is_not_available);
        internet_animation = dialog.findViewById(R.id.internet_error_animation);
        authentication_animation = dialog.findViewById(R.id.authentication_fail_animation);
        showErrorText = dialog.findViewById(R.id.internet_show_text);
        timeOut = dialog.findViewById(R.id.time_out_animation);
        server_error_animation = dialog.findViewById(R.id.server_error_animation);
        network_error_animation = dialog.findViewById(R.id.network_error_animation);
        parse_error_animation = dialog.findViewById(R.id.parse_error_animation);

        context1 = context;
        // Each matched branch sets the title and message, makes one animation visible and hides
        // the others, so at most one of the five animations handled here is switched on.
        if(errorType.equalsIgnoreCase("authentication")){
            data_is_not_available.setText("Authentication Failed");
            showErrorText.setText("You entered an incorrect username or password.");
            authentication_animation.setVisibility(View.VISIBLE);
            internet_animation.setVisibility(View.GONE);
            server_error_animation.setVisibility(View.GONE);
            timeOut.setVisibility(View.GONE);
            network_error_animation.setVisibility(View.GONE);
            parse_error_animation.setVisibility(View.GONE);
            dialog.show();
        }else if(errorType.equalsIgnoreCase("server_error")){
            data_is_not_available.setText("Internal Server Error");
            showErrorText.setText("Server is not responding, please try again after sometime.");
            server_error_animation.setVisibility(View.VISIBLE);
            authentication_animation.setVisibility(View.GONE);
            internet_animation.setVisibility(View.GONE);
            timeOut.setVisibility(View.GONE);
            network_error_animation.setVisibility(View.GONE);
            parse_error_animation.setVisibility(View.GONE);
            dialog.show();
        }else if(errorType.equalsIgnoreCase("time_out")){
            data_is_not_available.setText("Timeout Error");
            showErrorText.setText("Device take a lot of time to fetch data.");
            timeOut.setVisibility(View.VISIBLE);
            server_error_animation.setVisibility(View.GONE);
            authentication_animation.setVisibility(View.GONE);
            internet_animation.setVisibility(View.GONE);
            network_error_animation.setVisibility(View.GONE);
            parse_error_animation.setVisibility(View.GONE);
            dialog.show();
        }else if(errorType.equalsIgnoreCase("network_error")){
            data_is_not_available.setText("Network Connection Error");
            showErrorText.setText("An unknown network error has occurred.");
            network_error_animation.setVisibility(View.VISIBLE);
            timeOut.setVisibility(View.GONE);
            server_error_animation.setVisibility(View.GONE);
            authentication_animation.setVisibility(View.GONE);
            internet_animation.setVisibility(View.GONE);
            parse_error_animation.setVisibility(View.GONE);
            dialog.show();

        }else if(errorType.equalsIgnoreCase("parse")){
            data_is_not_available.setText("Parse Error");
            showErrorText.setText("There was a problem while parsing the data.");
            parse_error_animation.setVisibility(View.VISIBLE);
            network_error_animation.setVisibility(View.GONE);
            timeOut.setVisibility(View.GONE);
            server_error_animation.setVisibility(View.GONE);
            authentication_animation.setVisibility(View.GONE);
            internet_animation.setVisibility(View.GONE);
            dialog.show();
        }

        // This check runs for every key, so for an unknown or empty key it alone decides whether
        // the dialog appears.
        ConnectivityManager conManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = conManager.getActiveNetworkInfo();

        // No active network, or an active one that is neither connected nor connecting, counts as
        // offline, and the dialog is shown.
        if (networkInfo == null || (networkInfo != null && !networkInfo.isConnectedOrConnecting())) { // not connected to the internet
            dialog.show();
        }else{
            // Even with an active connection, the dialog is shown unless the Wi-Fi or the mobile
            // network is connected or connecting, so a device online only through another
            // transport type still sees it.
            NetworkInfo Wifi = conManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo Mobile = conManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (Mobile != null && Mobile.isConnectedOrConnecting() || Wifi != null && Wifi.isConnectedOrConnecting()){
                // connected over mobile or wifi: nothing more to show
            }else {
                dialog.show();
            }
        }


        okButton.setOnClickListener(v ->{
            dialog.dismiss();
        });
    }

}
