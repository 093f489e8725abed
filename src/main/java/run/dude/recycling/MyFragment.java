/*
 * Inflates a panel whose two buttons both use this fragment as their click handler. The share
 * button copies a link to the clipboard. The message button shows a toast with the app's version
 * name, read from the package manager.
 */
package run.dude.recycling;

import android.app.Fragment;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

public class MyFragment extends Fragment implements Button.OnClickListener {

    private Button share;
    private Button message;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_my, container, false);
        share = view.findViewById(R.id.share);
        message = view.findViewById(R.id.message);

        share.setOnClickListener(this);
        message.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        Log.e("d","click");
        // Clicks are told apart by view id, and only the two ids wired in onCreateView are
        // handled.
        switch (v.getId()) {
            case R.id.share://复制文字
                ClipboardManager cm = (ClipboardManager) getActivity()
                        .getSystemService(Context.CLIPBOARD_SERVICE);
                // The link is stored as a URI clip under the label "Label", replacing the current
                // primary clip.
                cm.setPrimaryClip(ClipData.newRawUri("Label", Uri.parse("http://www.app.example/rubblish") ));
                Toast.makeText(getActivity(), "分享地址复制成功,马上分享给朋友吧！", Toast.LENGTH_LONG).show();
                break;
            case R.id.message:
                Toast.makeText(getActivity(), "当前版本:" + this.getVersionName(), Toast.LENGTH_LONG).show();
                break;

        }
    }

    /**
     * Needs the fragment to be attached, since it goes through getActivity. If the package lookup
     * throws, the stack trace is printed and the empty string is returned, so the toast then shows
     * no version.
     */
    public String getVersionName()
    {
        // 获取packagemanager的实例
        String version = "";
        try {
            // Flags of 0 request the basic package info, which includes versionName.
            PackageInfo packInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(),0);
            version = packInfo.versionName;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return version;
    }

}
