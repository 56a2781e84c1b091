// Page navigation for the PDF viewer page: shows the document named by the global `url`, one page at a time.
var pdfDoc = null, pageNum = 1;
function renderPage(num) {
  pdfDoc.getPage(num).then(function (page) {
    PDFJS.renderPage(page, document.getElementById('the-canvas'));
  });
  document.getElementById('page_num').textContent = num;
}
function goPrevious() { if (pdfDoc && pageNum > 1) { pageNum--; renderPage(pageNum); } }
function goNext() { if (pdfDoc && pageNum < pdfDoc.numPages) { pageNum++; renderPage(pageNum); } }
PDFJS.getDocument(url).then(function (doc) {
  pdfDoc = doc;
  document.getElementById('page_count').textContent = doc.numPages;
  renderPage(pageNum);
});
