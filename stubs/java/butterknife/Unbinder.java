package butterknife;

/**
 * Stand-in for ButterKnife's Unbinder (ButterKnife is AAR only): undoes one binding.
 */
public interface Unbinder {
    void unbind();
}
