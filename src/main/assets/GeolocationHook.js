(function () {
  if (!navigator.geolocation || !window.H5LocatePlugin || navigator.geolocation.__corpHooked) { return; }
  var seq = 0, pending = {};
  window.__corpGeolocationCallback = function (id, ok, data) {
    var cb = pending[id]; delete pending[id];
    if (!cb) { return; }
    if (ok) { cb.success({coords: data, timestamp: Date.now()}); } else if (cb.error) { cb.error({code: 1, message: String(data)}); }
  };
  navigator.geolocation.getCurrentPosition = function (success, error) {
    var id = ++seq; pending[id] = {success: success, error: error};
    window.H5LocatePlugin.getCurrentPosition(String(id));
  };
  navigator.geolocation.__corpHooked = true;
})();
