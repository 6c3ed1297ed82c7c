/*
 * Glide request options subclass whose overrides call the superclass and cast the result, so
 * chained calls keep this type. Once autoClone is set, a modifying call may return a clone instead
 * of this instance, and that clone is of this class too. applyOptions does the same as apply under
 * a separate name, and RequestManager.setRequestOptions uses it to copy foreign options into a new
 * instance.
 */
package app.image.request;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;

/**
 * Request options whose chained calls hand back this type.
 */
public final class RequestOptions extends com.bumptech.glide.request.RequestOptions implements Cloneable {

	public RequestOptions applyOptions(BaseRequestOptions<?> options) {
		// Copies only the options that were set on the argument onto this instance, and keeps this
		// instance's other values.
		return (RequestOptions) super.apply(options);
	}

	@Override
	public RequestOptions apply(BaseRequestOptions<?> options) {
		return (RequestOptions) super.apply(options);
	}

	@Override
	public RequestOptions autoClone() {
		// After this, each modifying call works on a clone and leaves the locked original
		// unchanged.
		return (RequestOptions) super.autoClone();
	}

	@Override
	public RequestOptions clone() {
		return (RequestOptions) super.clone();
	}

	@Override
	public RequestOptions decode(Class<?> resourceClass) {
		return (RequestOptions) super.decode(resourceClass);
	}

	@Override
	public RequestOptions diskCacheStrategy(DiskCacheStrategy diskCacheStrategy) {
		return (RequestOptions) super.diskCacheStrategy(diskCacheStrategy);
	}

	@Override
	public RequestOptions downsample(DownsampleStrategy strategy) {
		return (RequestOptions) super.downsample(strategy);
	}

	@Override
	public RequestOptions error(int value) {
		return (RequestOptions) super.error(value);
	}

	/**
	 * Locks this instance itself; no copy is made.
	 */
	@Override
	public RequestOptions lock() {
		// Once the options are locked, a modifying call on this instance throws instead of
		// changing it, unless autoClone is enabled.
		return (RequestOptions) super.lock();
	}

	@Override
	public RequestOptions optionalCenterCrop() {
		return (RequestOptions) super.optionalCenterCrop();
	}

	@Override
	public RequestOptions optionalCenterInside() {
		return (RequestOptions) super.optionalCenterInside();
	}

	@Override
	public RequestOptions optionalFitCenter() {
		return (RequestOptions) super.optionalFitCenter();
	}

	@Override
	public RequestOptions override(int width, int height) {
		return (RequestOptions) super.override(width, height);
	}

	@Override
	public RequestOptions placeholder(int value) {
		return (RequestOptions) super.placeholder(value);
	}

	@Override
	public RequestOptions priority(Priority priority) {
		return (RequestOptions) super.priority(priority);
	}

	@Override
	public <Y> RequestOptions set(Option<Y> option, Y value) {
		return (RequestOptions) super.set(option, value);
	}

	@Override
	public RequestOptions signature(Key signature) {
		return (RequestOptions) super.signature(signature);
	}

	@Override
	public RequestOptions skipMemoryCache(boolean value) {
		// Passing true keeps the loaded resource out of the memory cache and skips looking it up
		// there.
		return (RequestOptions) super.skipMemoryCache(value);
	}

	@Override
	public RequestOptions useUnlimitedSourceGeneratorsPool(boolean value) {
		return (RequestOptions) super.useUnlimitedSourceGeneratorsPool(value);
	}
}
