// Stand-in for the Baidu search SDK's search listener (MKSearchListener, obfuscated n): one callback per
// result kind (driving, transit, walking, address, POI, bus line, suggestion, POI detail, share URL).
package com.baidu.mapapi.search;

public interface n_2 {

	void a(d_2 result, int error);

	void a(t_2 result, int error);

	void a(u_2 result, int error);

	void a(a_2 result, int error);

	void a(i_2 result, int type, int error);

	void a(b_2 result, int error);

	void a(r_2 result, int error);

	void a(int type, int error);

	void a(o_2 result, int type, int error);
}
