package co.galvodex.mediation.example;

import com.applovin.mediation.MaxReward;
import com.google.android.gms.ads.rewarded.RewardItem;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * Makes the objects that a mediation host hands to an adapter: each call that the adapter makes
 * on one is printed with its arguments, and answered with the given value where its type fits.
 */
final class Host {

  private Host() {
  }

  /**
   * The proxy returns answer from every method whose return type accepts it, and null from all
   * others.
   */
  static <T> T make(Class<T> type, Object answer) {
    return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, new InvocationHandler() {
      @Override
      public Object invoke(Object proxy, Method method, Object[] args) throws Exception {
        if (method.getDeclaringClass() == Object.class) {
          // toString gives the simple type name, so a printed callback reads as its interface
          // name. Other Object methods run on the handler and are not printed.
          return method.getName().equals("toString") ? type.getSimpleName() : method.invoke(this, args);
        }
        print(type.getSimpleName() + "." + method.getName(), args);
        return method.getReturnType().isInstance(answer) ? answer : null;
      }
    }));
  }

  static void print(String call, Object... args) {
    List<String> described = new ArrayList<>();
    // A method without parameters gets null args, which prints as "()".
    for (Object arg : args == null ? new Object[0] : args) {
      // Rewards are spelled out as label or type plus amount, so the printed reward shows its
      // values.
      if (arg instanceof MaxReward) {
        MaxReward reward = (MaxReward) arg;
        arg = "MaxReward{label=\"" + reward.getLabel() + "\", amount=" + reward.getAmount() + "}";
      } else if (arg instanceof RewardItem) {
        RewardItem reward = (RewardItem) arg;
        arg = "RewardItem{type=\"" + reward.getType() + "\", amount=" + reward.getAmount() + "}";
      }
      described.add(String.valueOf(arg));
    }
    System.out.println(">> " + call + "(" + String.join(", ", described) + ")");
  }
}
