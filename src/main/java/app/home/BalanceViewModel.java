package app.home;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * Activity-scoped flag. true asks the home screen to reload balance, commission and level from
 * the session; the home screen sets it back to false once done.
 */
public class BalanceViewModel extends ViewModel {
    private final MutableLiveData<Boolean> refresh = new MutableLiveData<>();

    public LiveData<Boolean> getRefresh() {
        return refresh;
    }

    public void setRefresh(boolean value) {
        refresh.setValue(value);
    }
}
