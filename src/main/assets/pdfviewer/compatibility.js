// Stand-in for the pdf.js compatibility shims: the WebView this page runs in needs none.
window.requestAnimationFrame = window.requestAnimationFrame || function (f) { return setTimeout(f, 16); };
