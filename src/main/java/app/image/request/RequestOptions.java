package app.image.request;

import g.f.a.f_2;
import g.f.a.n.m_2;
import g.f.a.n.n_2;
import g.f.a.n.u.k_2;
import g.f.a.n.w.c.l_2;

/**
 * Request options whose chained calls hand back this type.
 */
public final class RequestOptions extends g.f.a.r.e_2 implements Cloneable {

	/**
	 * Merges the given options into this instance. The cast holds only while the inherited call
	 * returns a RequestOptions; otherwise it throws ClassCastException.
	 */
	public RequestOptions applyOptions(g.f.a.r.a<?> options) {
		return (RequestOptions) super.a(options);
	}

	/**
	 * Each override below only narrows the runtime type by casting the inherited result, and adds
	 * no behaviour of its own.
	 */
	@Override
	public g.f.a.r.a a(g.f.a.r.a options) {
		return (RequestOptions) super.a(options);
	}

	@Override
	public g.f.a.r.a b() {
		return (RequestOptions) super.b();
	}

	@Override
	public g.f.a.r.a c_5() {
		return (RequestOptions) super.c_5();
	}

	/**
	 * Delegates to c_5 rather than Object.clone, so cloning follows the same copy path as c_5.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		return (RequestOptions) super.c_5();
	}

	@Override
	public g.f.a.r.a f(Class resourceClass) {
		return (RequestOptions) super.f(resourceClass);
	}

	@Override
	public g.f.a.r.a g(k_2 diskCacheStrategy) {
		return (RequestOptions) super.g(diskCacheStrategy);
	}

	@Override
	public g.f.a.r.a h(l_2 strategy) {
		return (RequestOptions) super.h(strategy);
	}

	@Override
	public g.f.a.r.a i(int value) {
		return (RequestOptions) super.i(value);
	}

	/**
	 * Unlike the others, this sets the inherited field t and returns this without calling
	 * super.k(), so no copy is made.
	 */
	@Override
	public g.f.a.r.a k() {
		t = true;
		return this;
	}

	@Override
	public g.f.a.r.a l() {
		return (RequestOptions) super.l();
	}

	@Override
	public g.f.a.r.a m() {
		return (RequestOptions) super.m();
	}

	@Override
	public g.f.a.r.a n() {
		return (RequestOptions) super.n();
	}

	@Override
	public g.f.a.r.a p(int width, int height) {
		return (RequestOptions) super.p(width, height);
	}

	@Override
	public g.f.a.r.a q(int value) {
		return (RequestOptions) super.q(value);
	}

	@Override
	public g.f.a.r.a r(f_2 priority) {
		return (RequestOptions) super.r(priority);
	}

	@Override
	public g.f.a.r.a t(n_2 option, Object value) {
		return (RequestOptions) super.t(option, value);
	}

	@Override
	public g.f.a.r.a u(m_2 signature) {
		return (RequestOptions) super.u(signature);
	}

	@Override
	public g.f.a.r.a v(boolean value) {
		return (RequestOptions) super.v(value);
	}

	@Override
	public g.f.a.r.a y(boolean value) {
		return (RequestOptions) super.y(value);
	}
}
