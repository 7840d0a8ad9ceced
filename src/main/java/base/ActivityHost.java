package base;

import androidx.activity.ComponentActivity;

/** 监听器持有的宿主 Activity 类型。 */
public class ActivityHost extends ComponentActivity {
}
