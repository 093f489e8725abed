/*
 * Loads the native library, shows one of three panes in its layout at a time as the user picks a
 * bottom radio button, and declares the native search that SearchFragment calls. The panes are the
 * layout views fragment_search, fragment_types and fragment_my, and the search pane is visible at
 * start. Switching only changes visibility.
 */
package run.dude.recycling;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;

public class MainActivity extends AppCompatActivity {

    // Used to load the 'native-lib' library on application startup.
    static {
        // The static block runs once when the class is initialized. Because getItems is static,
        // the first call to it also triggers this block, so the library is loaded before any
        // native call.
        System.loadLibrary("native-lib");
    }

    private SearchFragment searchFragment;
    private TypeFragment typeFragment;
    private MyFragment myFragment;

    private RadioGroup radioGroup;
    private RadioButton radioButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView adds content, so this comes
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Low profile dims the system bars while they stay visible.
        getWindow().getDecorView().setSystemUiVisibility( View.SYSTEM_UI_FLAG_LOW_PROFILE );


        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        //RadioButton 切换

        radioGroup=findViewById(R.id.radiogroup);//实例化 RadioGroup
        radioGroup.setOnCheckedChangeListener(new RadioGroupListener());//添加事件
        radioButton = findViewById(R.id.btn_0);
        // The listener is already registered, so a real check change reaches it. The explicit
        // visibility lines below set the start state even if btn_0 was already checked and no
        // change event fires.
        radioButton.setChecked(true);

        searchFragment = new SearchFragment();
        typeFragment = new TypeFragment();
        myFragment = new MyFragment();

        findViewById(R.id.fragment_search).setVisibility(View.VISIBLE);
        findViewById(R.id.fragment_types).setVisibility(View.INVISIBLE);
        findViewById(R.id.fragment_my).setVisibility(View.INVISIBLE);

    }
    /**
     * Each known button makes exactly one pane VISIBLE and the other two INVISIBLE. INVISIBLE
     * keeps the hidden panes in the layout.
     */
    public class RadioGroupListener implements RadioGroup.OnCheckedChangeListener{

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            if(group.getId()==R.id.radiogroup)
            {
                // A checked id other than these three buttons leaves the current visibility
                // unchanged.
                switch(checkedId)
                {
                    case R.id.btn_0:
                    {
                        findViewById(R.id.fragment_search).setVisibility(View.VISIBLE);
                        findViewById(R.id.fragment_types).setVisibility(View.INVISIBLE);
                        findViewById(R.id.fragment_my).setVisibility(View.INVISIBLE);
                        break;
                    }
                    case R.id.btn_1:
                    {
                        findViewById(R.id.fragment_search).setVisibility(View.INVISIBLE);
                        findViewById(R.id.fragment_types).setVisibility(View.VISIBLE);
                        findViewById(R.id.fragment_my).setVisibility(View.INVISIBLE);
                        break;
                    }
                    case R.id.btn_2:
                    {
                        findViewById(R.id.fragment_search).setVisibility(View.INVISIBLE);
                        findViewById(R.id.fragment_types).setVisibility(View.INVISIBLE);
                        findViewById(R.id.fragment_my).setVisibility(View.VISIBLE);
                        break;
                    }
                }
            }
        }

    }



    /**
     * A native method that is implemented by the 'native-lib' native library,
     * which is packaged with this application.
     */
    public native String stringFromJNI();
    /**
     * SearchFragment passes null to get the full list and non-empty text to search. Callers
     * iterate the result without a null check, so it must return an array, possibly empty.
     */
    public native static Item[] getItems(String query);
}
