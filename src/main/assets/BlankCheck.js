(function (url) {
  var text = (document.documentElement && document.documentElement.innerText) || '';
  return JSON.stringify({url: url, textLength: text.replace(/\s/g, '').length});
})('/**/');
