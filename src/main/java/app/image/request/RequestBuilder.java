/*
 * Wraps Glide's request builder so that every chained call returns this subclass, typed by
 * TranscodeType, instead of the library base type. Each override only calls the same superclass
 * method and casts the result back, so nothing is added to the request. The casts hold because the
 * Glide methods return this same builder, or a clone of it, and a clone keeps the runtime class.
 * RequestManager.as creates these builders, so a chain started from the manager stays in this
 * type.
 */
package app.image.request;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

/**
 * Image request builder whose chained calls hand back this type.
 *
 * @param <TranscodeType> The type of resource that will be delivered.
 */
public class RequestBuilder<TranscodeType> extends com.bumptech.glide.RequestBuilder<TranscodeType> implements Cloneable {

	/**
	 * The request manager argument is typed as the library class, and RequestManager.as passes
	 * itself here. transcodeClass fixes the resource type that the request delivers.
	 */
	public RequestBuilder(Glide glide, com.bumptech.glide.RequestManager requestManager, Class<TranscodeType> transcodeClass,
							 Context context) {
		super(glide, requestManager, transcodeClass, context);
	}

	@Override
	public RequestBuilder<TranscodeType> apply(BaseRequestOptions<?> options) {
		// Merges the given options into this builder's own options and returns the builder so the
		// chain can continue.
		return (RequestBuilder<TranscodeType>) super.apply(options);
	}

	/**
	 * Loads the bitmap, which also skips the disk cache (DiskCacheStrategy.NONE). The string and
	 * object loaders below skip that last step.
	 */
	@Override
	public RequestBuilder<TranscodeType> load(Bitmap bitmap) {
		return (RequestBuilder<TranscodeType>) super.load(bitmap);
	}

	@Override
	public RequestBuilder<TranscodeType> load(Object model) {
		// The model's runtime class decides which registered loader Glide uses to fetch it.
		return (RequestBuilder<TranscodeType>) super.load(model);
	}

	@Override
	public RequestBuilder<TranscodeType> load(String string) {
		return (RequestBuilder<TranscodeType>) super.load(string);
	}

	@Override
	public RequestBuilder<TranscodeType> clone() {
		// Object.clone keeps the runtime class, so the copy is still this subclass and the cast
		// succeeds.
		return (RequestBuilder<TranscodeType>) super.clone();
	}

	/**
	 * error and placeholder return the generic type so chains keep TranscodeType.
	 */
	@Override
	public RequestBuilder<TranscodeType> error(int value) {
		return (RequestBuilder<TranscodeType>) super.error(value);
	}

	@Override
	public RequestBuilder<TranscodeType> placeholder(int value) {
		return (RequestBuilder<TranscodeType>) super.placeholder(value);
	}

	@Override
	public RequestBuilder<TranscodeType> decode(Class<?> resourceClass) {
		return (RequestBuilder<TranscodeType>) super.decode(resourceClass);
	}

	@Override
	public RequestBuilder<TranscodeType> diskCacheStrategy(DiskCacheStrategy diskCacheStrategy) {
		return (RequestBuilder<TranscodeType>) super.diskCacheStrategy(diskCacheStrategy);
	}

	@Override
	public RequestBuilder<TranscodeType> downsample(DownsampleStrategy strategy) {
		return (RequestBuilder<TranscodeType>) super.downsample(strategy);
	}

	@Override
	public RequestBuilder<TranscodeType> optionalCenterCrop() {
		// An optional transformation is skipped for a resource type that has no matching
		// transformation, instead of failing the load.
		return (RequestBuilder<TranscodeType>) super.optionalCenterCrop();
	}

	@Override
	public RequestBuilder<TranscodeType> optionalCenterInside() {
		return (RequestBuilder<TranscodeType>) super.optionalCenterInside();
	}

	@Override
	public RequestBuilder<TranscodeType> optionalFitCenter() {
		return (RequestBuilder<TranscodeType>) super.optionalFitCenter();
	}

	@Override
	public RequestBuilder<TranscodeType> override(int width, int height) {
		// Width and height are in pixels and replace the size that Glide would otherwise measure
		// from the target.
		return (RequestBuilder<TranscodeType>) super.override(width, height);
	}

	@Override
	public RequestBuilder<TranscodeType> priority(Priority priority) {
		return (RequestBuilder<TranscodeType>) super.priority(priority);
	}

	@Override
	public <Y> RequestBuilder<TranscodeType> set(Option<Y> option, Y value) {
		// A later value for the same option replaces an earlier one.
		return (RequestBuilder<TranscodeType>) super.set(option, value);
	}

	@Override
	public RequestBuilder<TranscodeType> signature(Key signature) {
		// The signature becomes part of the cache key, so a new signature makes the load miss
		// entries cached under the old one.
		return (RequestBuilder<TranscodeType>) super.signature(signature);
	}

	@Override
	public RequestBuilder<TranscodeType> skipMemoryCache(boolean value) {
		return (RequestBuilder<TranscodeType>) super.skipMemoryCache(value);
	}

	@Override
	public RequestBuilder<TranscodeType> useUnlimitedSourceGeneratorsPool(boolean value) {
		return (RequestBuilder<TranscodeType>) super.useUnlimitedSourceGeneratorsPool(value);
	}

	/**
	 * Null listeners are ignored. A repeated listener is appended again, in call order.
	 */
	@Override
	public RequestBuilder<TranscodeType> addListener(RequestListener<TranscodeType> listener) {
		return (RequestBuilder<TranscodeType>) super.addListener(listener);
	}
}
