// Stand-in for the pdf.js renderer: opens the document at the given URL and counts its pages; a page is drawn as a plain sheet with its number.
var PDFJS = {
  getDocument: function (src) {
    return {
      then: function (done) {
        var xhr = new XMLHttpRequest();
        xhr.open('GET', src, true);
        xhr.responseType = 'text';
        xhr.onload = function () {
          var m = (xhr.responseText || '').match(/\/Type\s*\/Page[^s]/g);
          var n = m ? m.length : 1;
          done({
            numPages: n,
            getPage: function (i) {
              return { then: function (cb) { cb({ number: i }); } };
            }
          });
        };
        xhr.send();
      }
    };
  },
  renderPage: function (page, canvas) {
    var ctx = canvas.getContext('2d');
    ctx.fillStyle = '#ffffff';
    ctx.fillRect(0, 0, canvas.width, canvas.height);
    ctx.fillStyle = '#000000';
    ctx.font = '16px sans-serif';
    ctx.fillText('Page ' + page.number, 10, 24);
  }
};
