// Stand-in for HermesEventBus (xiaofei.library.hermeseventbus), a cross-process EventBus not served by any registry: events go through the in-process EventBus.
package xiaofei.library.hermeseventbus;

import org.greenrobot.eventbus.EventBus;

public class HermesEventBus {
    private static final HermesEventBus DEFAULT = new HermesEventBus();

    public static HermesEventBus getDefault() { return DEFAULT; }

    public void register(Object subscriber) { EventBus.getDefault().register(subscriber); }

    public void unregister(Object subscriber) { EventBus.getDefault().unregister(subscriber); }

    public void post(Object event) { EventBus.getDefault().post(event); }
}
