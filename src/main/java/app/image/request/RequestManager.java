package app.image.request;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import g.f.a.i_2;
import g.f.a.o.h_2;
import g.f.a.o.m_2;

/**
 * Request manager that hands out {@link RequestBuilder} instances and keeps its
 * default options as {@link RequestOptions}.
 */
public class RequestManager extends i_2 {
	public RequestManager(g.f.a.c_2 glide, h_2 lifecycle,
						  m_2 treeNode, Context context) {
		super(glide, lifecycle, treeNode, context);
	}

	/**
	 * Every call builds a new builder that shares this manager, and nothing is cached.
	 */
	@Override
	public g.f.a.h_2 i(Class resourceClass) {
		return new RequestBuilder<>(a_4, this, resourceClass, b);
	}

	@Override
	public g.f.a.h_2 j() {
		return (RequestBuilder) i(Bitmap.class).A_2(i_2.l);
	}

	@Override
	public g.f.a.h_2 k() {
		return (RequestBuilder) super.k();
	}

	@Override
	public g.f.a.h_2 m(String string) {
		g.f.a.h_2 request = k();
		request.I(string);
		return (RequestBuilder) request;
	}

	/**
	 * Stored defaults are always RequestOptions, because any other option type is first copied
	 * onto a fresh instance.
	 */
	@Override
	public void p(g.f.a.r.e_2 options) {
		if (options instanceof RequestOptions) {
			super.p(options);
		} else {
			super.p(new RequestOptions().applyOptions(options));
		}
	}

	/**
	 * Goes through G, so the extra options applied there also apply here.
	 */
	public RequestBuilder<Drawable> loadBitmap(Bitmap bitmap) {
		return (RequestBuilder) k().G(bitmap);
	}

	public RequestBuilder<Drawable> loadString(String string) {
		g.f.a.h_2 request = k();
		request.I(string);
		return (RequestBuilder) request;
	}
}
