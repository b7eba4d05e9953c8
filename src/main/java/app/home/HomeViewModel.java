package app.home;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * Shared by the home fragments and their banner adapter through the activity. It holds the menu
 * code a banner asks to open and whether the banner slider may advance. Neither has a value until
 * one is set.
 */
public class HomeViewModel extends ViewModel {
    private final MutableLiveData<String> actionCode = new MutableLiveData<>();
    private final MutableLiveData<Boolean> sliderActive = new MutableLiveData<>();

    public LiveData<String> getActionCode() {
        return actionCode;
    }

    public void setActionCode(String code) {
        actionCode.setValue(code);
    }

    public LiveData<Boolean> getSliderActive() {
        return sliderActive;
    }

    public void setSliderActive(Boolean active) {
        sliderActive.setValue(active);
    }
}
