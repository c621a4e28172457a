// Stand-in for the Flutter engine's Android entry (io.flutter.embedding.android.FlutterActivity): the Flutter
// module is a separate engine and program that can't run here, so the page only shows the route it was given.
package io.flutter.embedding.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

public class FlutterActivity extends Activity {
    static final String EXTRA_ROUTE = "route";

    public static NewEngineIntentBuilder withNewEngine() {
        return new NewEngineIntentBuilder();
    }

    /** Builds the intent that opens a Flutter page on a new engine at the given route. */
    public static class NewEngineIntentBuilder {
        private String route = "/";

        public NewEngineIntentBuilder initialRoute(String route) {
            this.route = route;
            return this;
        }

        public Intent build(Context context) {
            return new Intent(context, FlutterActivity.class).putExtra(EXTRA_ROUTE, route);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView route = new TextView(this);
        route.setText(getIntent().getStringExtra(EXTRA_ROUTE));
        setContentView(route);
    }
}
