/*
 * Glide request manager whose builders are this package's RequestBuilder type. Overriding as makes
 * asBitmap, asDrawable and the load helpers all start from that subclass. setRequestOptions
 * converts any default options into this package's RequestOptions before storing them.
 */
package app.image.request;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;

/**
 * Request manager that hands out {@link RequestBuilder} instances and keeps its
 * default options as {@link RequestOptions}.
 */
public class RequestManager extends com.bumptech.glide.RequestManager {
	public RequestManager(Glide glide, Lifecycle lifecycle,
						  RequestManagerTreeNode treeNode, Context context) {
		super(glide, lifecycle, treeNode, context);
	}

	@Override
	public <ResourceType> RequestBuilder<ResourceType> as(Class<ResourceType> resourceClass) {
		// Glide's asBitmap and asDrawable build through this method, which is why the casts below
		// succeed.
		return new RequestBuilder<>(glide, this, resourceClass, context);
	}

	@Override
	public RequestBuilder<Bitmap> asBitmap() {
		return (RequestBuilder<Bitmap>) super.asBitmap();
	}

	@Override
	public RequestBuilder<Drawable> asDrawable() {
		return (RequestBuilder<Drawable>) super.asDrawable();
	}

	@Override
	public RequestBuilder<Drawable> load(String string) {
		RequestBuilder<Drawable> request = asDrawable();
		request.load(string);
		return request;
	}

	@Override
	public void setRequestOptions(com.bumptech.glide.request.RequestOptions options) {
		// Options already of this package's type are passed on as they are. Any others are copied
		// onto a fresh instance, so defaults stored through this method keep this type.
		if (options instanceof RequestOptions) {
			super.setRequestOptions(options);
		} else {
			super.setRequestOptions(new RequestOptions().applyOptions(options));
		}
	}

	/**
	 * Goes through load(Bitmap), so the extra options applied there also apply here.
	 */
	public RequestBuilder<Drawable> loadBitmap(Bitmap bitmap) {
		return asDrawable().load(bitmap);
	}

	public RequestBuilder<Drawable> loadString(String string) {
		RequestBuilder<Drawable> request = asDrawable();
		request.load(string);
		return request;
	}
}
