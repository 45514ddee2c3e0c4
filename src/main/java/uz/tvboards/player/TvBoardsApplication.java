/*
 * Application subclass that builds one ApplicationComponents in onCreate, which runs before any
 * activity starts, and keeps it in appComponents.
 */
package uz.tvboards.player;

import android.app.Application;

import unnamed.ApplicationComponents;

public final class TvBoardsApplication extends Application {
    public ApplicationComponents appComponents;

    @Override
    public final void onCreate() {
        super.onCreate();
        appComponents = new ApplicationComponents(this);
    }
}
